/*
 * Holds one Bundle and one list of Bundles in static fields, so any code in the process can store
 * them and read them back later; both stay null until set.
 */
package com.solbevex.ecmall.modle;

import android.os.Bundle;

import java.util.ArrayList;

public class OriderData {
   public static  Bundle dataBundle;
   public static  ArrayList<Bundle> arrayList;

    public static Bundle getDataBundle() {
        return dataBundle;
    }

    public static void setDataBundle(Bundle dataBundle) {
        OriderData.dataBundle = dataBundle;
    }

   public static ArrayList<Bundle> getArrayList() {
        return arrayList;
    }

    public static void setArrayList(ArrayList<Bundle> arrayList) {
        OriderData.arrayList = arrayList;
    }
}
