// Stand-in of the shop's server that the app talks to, written from the app's callers (http/*Biz.java,
// the screens and the Gson models): the new2.0 and appapi endpoints, Wxpay, dacha_version, the PC login
// user.php, the order page includes/dacha.php and the special page. State is kept in memory per instance,
// starting from mall-data.json (system property mall.data, else stubs/mallserver/mall-data.json).
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class MallServer {
    public static class Category { public String id, name, parent, img; }
    public static class Option { public String id, value; public double price; }
    public static class Spec { public String name; public List<Option> list = new ArrayList<>(); }
    public static class Param { public String name; public List<String> values = new ArrayList<>(); }
    public static class Goods {
        public String id, name, cat;
        public double shopPrice, agentPrice, marketPrice;
        public int sales, pv, stock;
        public long added;
        public boolean hot, best, fresh, offSale;
        public List<String> gallery = new ArrayList<>(), pictures = new ArrayList<>();
        public List<Param> params = new ArrayList<>();
        public List<Spec> specs = new ArrayList<>();
    }
    public static class Ad { public String name, image; public List<String> goods = new ArrayList<>(); }
    public static class Address { public String id, consignee, mobile, province, city, district, address; public int isDefault; }
    public static class Line { public String recId, gid, attrs = ""; public int number; public double price; }
    public static class Order {
        public String id, sn, status, postscript = "";
        public double shipping;
        public Address address;
        public List<Line> goods = new ArrayList<>();
    }
    public static class User {
        public String id, account, mobile, password, name, rank = "普通会员";
        public double balance, frozen;
        public int payPoints, rankPoints;
        public List<Address> addresses = new ArrayList<>();
        public List<Line> cart = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<String> collections = new ArrayList<>();
    }
    static class Shipping { String name; double fee, freeOver; }
    static class Version { String version, apk, notes; int forced; }
    static class Data {
        String shopUrl, wxAppId, wxPartnerId, wxKey;
        Shipping shipping;
        Version version;
        List<Category> categories;
        List<Goods> goods;
        List<Ad> ads;
        List<User> users;
    }
    static class Refusal extends RuntimeException {
        Refusal(String info) { super(info); }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final HttpServer http;
    private final Map<String, User> tokens = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;
    private Map<String, String> params;
    private HttpExchange exchange;

    public static MallServer start(int port) {
        try {
            return new MallServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("mall server at " + server.url());
    }

    private MallServer(int port) throws IOException {
        String file = System.getProperty("mall.data", "stubs/mallserver/mall-data.json");
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Data.class);
        // Listens only on the loopback address with port 0 meaning any free port, so only clients
        // on this machine can connect, unlike a shop server reached by phones over the network.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized User user(String account) { return findUser(account); }
    public synchronized List<Line> cart(String account) { return new ArrayList<>(findUser(account).cart); }
    public synchronized List<Order> orders(String account) { return new ArrayList<>(findUser(account).orders); }
    public synchronized List<Address> addresses(String account) { return new ArrayList<>(findUser(account).addresses); }
    public synchronized List<String> collections(String account) { return new ArrayList<>(findUser(account).collections); }
    public synchronized String smsCode(String mobile) { return smsCodes.get(mobile); }

    public synchronized String token(String account) {
        String last = null;
        for (Map.Entry<String, User> e : tokens.entrySet()) if (e.getValue() == findUser(account)) last = e.getKey();
        return last;
    }

    public synchronized Goods goods(String id) {
        for (Goods g : data.goods) if (g.id.equals(id)) return g;
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        exchange = ex;
        params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery());
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = ex.getRequestURI().getPath();
        if (path.contains("/images/")) {
            // Each path containing /images/ gets a generated 32 by 32 checkered PNG whose colour
            // comes from the path's hash code, not a stored picture file, so an image request
            // always succeeds and a given path always gives the same colour.
            send(200, "image/png", png(path));
            return;
        }
        String[] seg = path.split("/");
        String key = seg.length == 0 ? "/" : (seg.length > 1 ? seg[seg.length - 2] : "") + "/" + seg[seg.length - 1];
        Object reply;
        try {
            reply = route(key);
        } catch (Refusal r) {
            reply = err(r.getMessage());
        } catch (RuntimeException e) {
            System.err.println("[mall] " + key + ": " + e);
            reply = err("请求参数错误！");
        }
        if (reply == null) send(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        else if (reply instanceof String) send(200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        else send(200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String key) {
        switch (key) {
            case "new2.0/login.php": {
                User u = findUser(p("account"));
                if (u == null || !u.password.equals(p("password"))) return err("账号或密码错误！");
                String token = uuid();
                tokens.put(token, u);
                return ok(m("token", token));
            }
            case "new2.0/autoLogin.php":
                return tokens.containsKey(p("token")) ? ok(p("token")) : err("");
            case "new2.0/loginInfo.php": {
                User u = me();
                return ok(m("uName", u.name, "uRank", u.rank, "uBalance", money(u.balance), "uFrozen", money(u.frozen),
                        "uPayPoints", String.valueOf(u.payPoints), "uRankPoints", String.valueOf(u.rankPoints),
                        "uCollectCount", String.valueOf(u.collections.size())));
            }
            case "new2.0/home.php": {
                List<Object> ads = new ArrayList<>();
                for (int i = 0; i < data.ads.size(); i++)
                    ads.add(m("name", data.ads.get(i).name, "image", data.ads.get(i).image, "url", url() + "/ganji/?id=" + (i + 1)));
                return ok(m("ads", ads, "hots", map(shelf(g -> g.hot), g -> card(g, url() + "/")),
                        "product", map(shelf(g -> g.best), g -> card(g, url() + "/"))));
            }
            case "new2.0/goodInfo.php": return goodInfo();
            case "new2.0/class.php": {
                Category c = category(p("sLevelID"));
                if (c == null) throw new Refusal("该分类不存在！");
                List<Category> kids = children(c.id).isEmpty() ? Collections.singletonList(c) : children(c.id);
                return ok(map(kids, k -> m("parentID", k.id, "parentName", k.name,
                        "thirdClass", map(children(k.id), t -> m("id", t.id, "name", t.name)))));
            }
            case "new2.0/classGoods.php":
                return paged(shelf(g -> under(g.cat, p("cid"))), err("该类型没有商品！"), "已加载所有商品！", g -> card(g, ""));
            case "appapi/dacha_category_tree.php": {
                if (p("cat_id").isEmpty()) return ok(tree("0"));
                Category c = category(p("cat_id"));
                return c == null ? err("该分类不存在！") : ok(c.id);
            }
            case "appapi/dacha_goods_list_cat.php":
                return paged(shelf(g -> p("cat_id").isEmpty() || under(g.cat, p("cat_id"))), warn("该分类没有商品！"), "已加载所有商品！", this::ecs);
            case "appapi/dacha_goods_search.php": {
                String k = p("keywords").toLowerCase(Locale.ROOT);
                List<Goods> found = shelf(g -> k.isEmpty() || g.id.equals(k) || g.name.toLowerCase(Locale.ROOT).contains(k));
                return paged(sort(found, p("order").isEmpty() ? "timedown" : p("order")), warn("没有找到相关商品！"), "已加载所有商品！", this::ecs);
            }
            case "appapi/dacha_index_recommend_more.php": {
                String a = p("action");
                if (!a.equals("hot") && !a.equals("best") && !a.equals("new")) throw new Refusal("未知的推荐类型！");
                List<Goods> list = shelf(g -> a.equals("hot") ? g.hot : a.equals("best") ? g.best : g.fresh);
                return paged(sort(list, p("order")), err("暂无推荐商品！"), "已加载所有商品！", this::ecs);
            }
            case "new2.0/collection.php": {
                User u = me();
                if (u.collections.isEmpty()) return err("没有收藏数据！");
                return ok(map(u.collections, id -> {
                    Goods g = goods(id);
                    return m("id", g.id, "recID", g.id, "name", g.name, "marketPrice", money(g.marketPrice),
                            "inventory", String.valueOf(g.stock), "thumbURL", g.gallery.get(0));
                }));
            }
            case "new2.0/collectManage.php": return collect();
            case "new2.0/address.php": return ok(map(me().addresses, this::address));
            case "new2.0/addressManager.php": return manageAddress();
            case "new2.0/addGoodsToCart.php": return addToCart();
            case "new2.0/shoppingCart.php": {
                User u = me();
                return ok(m("goodsList", map(u.cart, l -> {
                    Goods g = goods(l.gid);
                    boolean on = !g.offSale;
                    return m("id", on ? g.id : "0", "recID", l.recId, "name", g.name, "number", String.valueOf(l.number),
                            "price", money(unit(u, g, l.attrs)), "inventory", on ? String.valueOf(g.stock) : "",
                            "thumbURL", url() + "/" + g.gallery.get(0),
                            "attribute", m("id", l.attrs.isEmpty() ? "" : l.attrs + ",", "value", specText(g, l.attrs)));
                })));
            }
            case "appapi/dacha_cart_delete.php": {
                User u = tokens.get(p("user_id"));
                if (u == null) throw new Refusal("请先登录！");
                String rec = p("goods_id");
                return u.cart.removeIf(l -> l.recId.equals(rec)) ? ok("删除成功") : err("购物车中没有该商品！");
            }
            case "new2.0/confirmOrder.php": return confirmOrder();
            case "new2.0/addOrder.php": return addOrder();
            case "new2.0/allOrder.php": {
                String[] states = {"", "待付款", "待发货", "待收货"};
                int c = num(p("condition"), 1);
                List<Order> list = new ArrayList<>();
                for (Order o : me().orders) if (c < 2 || c > 4 || o.status.equals(states[c - 1])) list.add(o);
                list.sort(Comparator.comparingInt((Order o) -> Integer.parseInt(o.id)).reversed());
                return paged(list, err("未找到该类型的订单！"), "已加载所有订单！", this::orderCard);
            }
            case "new2.0/orderManager.php": return manageOrder();
            case "new2.0/orderInfo.php": {
                Order o = order(me(), p("orderID"));
                double amount = amount(o.goods);
                return ok(m("sn", o.sn, "orderStatus", o.status, "goodsAmount", money(amount), "shippingName", data.shipping.name,
                        "shippingFee", money(o.shipping), "orderAmount", money(amount + o.shipping), "addressInfo", address(o.address),
                        "goodsList", map(o.goods, l -> {
                            Goods g = goods(l.gid);
                            return m("id", g.id, "name", g.name, "number", String.valueOf(l.number), "price", money(l.price),
                                    "attributeValue", specText(g, l.attrs), "thumbURL", g.gallery.get(0));
                        })));
            }
            case "Wxpay/index.php": return wxPay();
            case "appapi/dacha_duanxin.php": {
                String mobile = p("mobile");
                if (!mobile.matches("1\\d{10}")) return err("手机号格式错误！");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                // The code is only printed to standard output and kept in smsCodes, with no text
                // message sent to the phone, so a test must read it back through smsCode(mobile)
                // before calling register or reset.
                System.out.println("[mall] SMS code for " + mobile + ": " + code);
                return ok("验证码已发送");
            }
            case "appapi/dacha_register.php": {
                String mobile = p("mobile_phone");
                if (!mobile.matches("1\\d{10}")) throw new Refusal("手机号格式错误！");
                checkCode(mobile);
                if (p("username").isEmpty() || p("password").isEmpty()) throw new Refusal("用户名和密码不能为空！");
                if (findUser(mobile) != null) throw new Refusal("该手机号已注册！");
                if (findUser(p("username")) != null) throw new Refusal("用户名已存在！");
                User u = new User();
                u.id = next();
                u.account = u.mobile = mobile;
                u.name = p("username");
                u.password = p("password");
                data.users.add(u);
                smsCodes.remove(mobile);
                return ok("注册成功");
            }
            case "appapi/dacha_reset_password.php": {
                String mobile = p("mobile_phone");
                checkCode(mobile);
                User u = findUser(mobile);
                if (u == null || !mobile.equals(u.mobile)) throw new Refusal("该手机号未注册！");
                if (p("password").isEmpty()) throw new Refusal("密码不能为空！");
                u.password = p("password");
                smsCodes.remove(mobile);
                return ok("密码修改成功");
            }
            case "appapi/dacha_version.php":
                return ok(m("version", data.version.version, "apk_url", url() + "/" + data.version.apk,
                        "update_info", data.version.notes, "forced_up", data.version.forced));
            case "/user.php": {
                User u = findUser(p("username"));
                if (u == null || !u.password.equals(p("password"))) return html("用户登录", "<p>用户名或密码错误</p>");
                String sid = uuid();
                sessions.put(sid, u);
                exchange.getResponseHeaders().add("Set-Cookie", "ECS_ID=" + sid + "; path=/");
                return html("用户中心", "<p>" + esc(u.name) + "，欢迎您回来！</p>");
            }
            case "includes/dacha.php": return orderPage();
            case "/ganji": return specialPage();
            default: return null;
        }
    }

    private Object goodInfo() {
        Goods g = goods(p("gid"));
        if (g == null || g.offSale) throw new Refusal("该商品已下架！");
        return ok(m("id", g.id, "name", g.name, "hdimgURL", url() + "/" + g.gallery.get(0),
                "retailPrice", money(g.shopPrice), "agentPrice", money(g.agentPrice), "marketPrice", money(g.marketPrice),
                "buyNumber", String.valueOf(g.sales), "pv", String.valueOf(g.pv),
                "gallery", map(g.gallery, s -> url() + "/" + s), "pictures", map(g.pictures, s -> url() + "/" + s),
                "optionSpec", map(g.specs, s -> m("name", s.name,
                        "list", map(s.list, o -> m("id", o.id, "value", o.value, "price", money(o.price))))),
                "parameters", map(g.params, r -> m("name", r.name, "list", map(r.values, v -> m("value", v))))));
    }

    private Object collect() {
        User u = me();
        Goods g = goods(p("gid"));
        if (g == null) throw new Refusal("该商品不存在！");
        if (p("action").equals("collect")) {
            if (g.offSale) throw new Refusal("该商品已下架！");
            if (u.collections.contains(g.id)) throw new Refusal("您已收藏过该商品！");
            u.collections.add(g.id);
            return ok("收藏成功！");
        }
        if (p("action").equals("uncollect")) {
            if (!u.collections.remove(g.id)) throw new Refusal("该商品不在收藏夹中！");
            return ok("已取消收藏！");
        }
        throw new Refusal("不支持的操作！");
    }

    private Object manageAddress() {
        User u = me();
        String action = p("action");
        Address a = null;
        for (Address x : u.addresses) if (x.id.equals(p("address_id")) && !action.equals("add")) a = x;
        if (a == null && !action.equals("add")) throw new Refusal("收货地址不存在！");
        switch (action) {
            case "delete":
                u.addresses.remove(a);
                if (a.isDefault == 1 && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = 1;
                return ok("已删除");
            case "default":
                for (Address x : u.addresses) x.isDefault = x == a ? 1 : 0;
                return ok("已设为默认地址");
            case "add":
            case "update":
                if (p("consignee").isEmpty() || !p("mobile").matches("1\\d{10}") || p("address").length() < 2
                        || p("province").isEmpty() || p("city").isEmpty()) throw new Refusal("收货地址信息不完整！");
                if (a == null) {
                    a = new Address();
                    a.id = next();
                    a.isDefault = u.addresses.isEmpty() ? 1 : 0;
                    u.addresses.add(a);
                }
                a.consignee = p("consignee");
                a.mobile = p("mobile");
                a.province = p("province");
                a.city = p("city");
                a.district = p("district");
                a.address = p("address");
                return ok(action.equals("add") ? "已添加" : "已修改");
            default:
                throw new Refusal("不支持的操作！");
        }
    }

    private Object addToCart() {
        User u = me();
        Goods g = goods(p("goodsID"));
        if (g == null || g.offSale) throw new Refusal("该商品已下架！");
        int n = num(p("goodsNumber"), 0);
        if (n <= 0) throw new Refusal("购买数量不正确！");
        String attrs = attrs(g, p("attribute"));
        Line line = null;
        for (Line l : u.cart) if (l.gid.equals(g.id) && l.attrs.equals(attrs)) line = l;
        int total = n + (line == null ? 0 : line.number);
        if (total > g.stock) throw new Refusal("库存不足！");
        if (line == null) {
            line = new Line();
            line.recId = next();
            line.gid = g.id;
            line.attrs = attrs;
            u.cart.add(line);
        }
        line.number = total;
        return ok("已加入购物车");
    }

    private Object confirmOrder() {
        User u = me();
        List<Line> lines = lines(u);
        double amount = amount(lines), fee = amount >= data.shipping.freeOver ? 0 : data.shipping.fee;
        int pv = 0;
        for (Line l : lines) pv += goods(l.gid).pv * l.number;
        Address a = null;
        for (Address x : u.addresses) if (x.isDefault == 1) a = x;
        return ok(m("addressInfo", a == null ? m() : address(a),
                "orderInfo", m("orderAmount", money(amount + fee), "shippingFee", money(fee), "pv", String.valueOf(pv)),
                "goodsInfos", map(lines, l -> {
                    Goods g = goods(l.gid);
                    return m("name", g.name, "number", String.valueOf(l.number), "unitPrice", money(l.price),
                            "attributeValue", l.attrs.isEmpty() ? null : specText(g, l.attrs), "thumbURL", url() + "/" + g.gallery.get(0));
                })));
    }

    private Object addOrder() {
        User u = me();
        List<Line> lines = lines(u);
        Order o = new Order();
        for (Address x : u.addresses) if (x.id.equals(p("addressID"))) o.address = gson.fromJson(gson.toJson(x), Address.class);
        if (o.address == null) throw new Refusal("请设置您的收货地址！");
        double amount = amount(lines);
        o.id = next();
        o.sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", Integer.parseInt(o.id));
        o.status = "待付款";
        o.shipping = amount >= data.shipping.freeOver ? 0 : data.shipping.fee;
        o.postscript = p("postscript");
        o.goods = lines;
        for (Line l : lines) {
            goods(l.gid).stock -= l.number;
            goods(l.gid).sales += l.number;
            u.cart.removeIf(c -> c.gid.equals(l.gid));
        }
        u.orders.add(o);
        return ok(m("id", o.id, "sn", o.sn));
    }

    private Object manageOrder() {
        Order o = order(me(), p("orderID"));
        if (p("action").equals("cancel")) {
            if (!o.status.equals("待付款")) throw new Refusal("该订单不能取消！");
            o.status = "已取消";
            for (Line l : o.goods) {
                goods(l.gid).stock += l.number;
                goods(l.gid).sales -= l.number;
            }
            return ok("订单已取消");
        }
        if (p("action").equals("query")) {
            if (!o.status.equals("待收货")) throw new Refusal("该订单不能确认收货！");
            o.status = "已完成";
            return ok("已确认收货");
        }
        throw new Refusal("不支持的操作！");
    }

    private Object wxPay() {
        Order o = null;
        for (User u : data.users) for (Order x : u.orders) if (x.sn.equals(p("order_sn"))) o = x;
        if (o == null || !o.status.equals("待付款")) return m("errorCode", 1, "errorMsg", "订单不存在或无需支付");
        String total = money(amount(o.goods) + o.shipping);
        if (!total.equals(money(dbl(p("money"))))) return m("errorCode", 2, "errorMsg", "支付金额与订单不符");
        long ts = System.currentTimeMillis() / 1000;
        // The prepay id is made up here from the current second and the order id and is never
        // obtained from WeChat Pay's unified order call. The signature follows WeChat's
        // app-payment format, but no payment exists on WeChat's side for the app to complete.
        Map<String, Object> app = m("appid", data.wxAppId, "noncestr", uuid().substring(0, 16), "packagestr", "Sign=WXPay",
                "partnerid", data.wxPartnerId, "prepayid", "wx" + ts + o.id, "timestamp", ts);
        String signed = "appid=" + app.get("appid") + "&noncestr=" + app.get("noncestr") + "&package=Sign=WXPay&partnerid="
                + app.get("partnerid") + "&prepayid=" + app.get("prepayid") + "&timestamp=" + ts + "&key=" + data.wxKey;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
            app.put("sign", String.format("%032X", new BigInteger(1, d)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return m("errorCode", 0, "errorMsg", "success", "responseData", m("order_sn", o.sn, "total_fee", total, "app_response", app));
    }

    private String orderPage() {
        User u = findUser(p("user_id"));
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher c = Pattern.compile("ECS_ID=(\\w+)").matcher(cookie == null ? "" : cookie);
        if (u == null && c.find()) u = sessions.get(c.group(1));
        if (u == null) return html("订单管理", "<p>请先登录</p>");
        StringBuilder sb = new StringBuilder("<h3>" + esc(u.name) + " 的订单</h3><table border=\"1\"><tr><th>订单号</th><th>商品</th><th>金额</th><th>状态</th></tr>");
        for (Order o : u.orders) {
            StringBuilder items = new StringBuilder();
            for (Line l : o.goods) items.append(esc(goods(l.gid).name)).append(" x").append(l.number).append("<br>");
            sb.append("<tr><td>").append(o.sn).append("</td><td>").append(items).append("</td><td>￥")
                    .append(money(amount(o.goods) + o.shipping)).append("</td><td>").append(o.status).append("</td></tr>");
        }
        return html("订单管理", sb.append("</table>").toString());
    }

    private String specialPage() {
        int id = num(p("id"), 0);
        List<Ad> ads = id >= 1 && id <= data.ads.size() ? Collections.singletonList(data.ads.get(id - 1)) : data.ads;
        StringBuilder sb = new StringBuilder();
        for (Ad ad : ads) {
            sb.append("<h3>").append(esc(ad.name)).append("</h3>");
            for (String gid : ad.goods) {
                Goods g = goods(gid);
                sb.append("<a href=\"").append(data.shopUrl).append("goods.php?id=").append(g.id).append("\"><img src=\"")
                        .append(url()).append('/').append(g.gallery.get(0)).append("\" width=\"120\"><p>").append(esc(g.name))
                        .append(" ￥").append(money(g.shopPrice)).append("</p></a>");
            }
        }
        return html("专题活动", sb.toString());
    }

    private User me() {
        User u = tokens.get(p("token"));
        if (u == null) throw new Refusal("请先登录！");
        return u;
    }

    private User findUser(String who) {
        for (User u : data.users) if (who.equals(u.account) || who.equals(u.mobile) || who.equals(u.name)) return u;
        return null;
    }

    private void checkCode(String mobile) {
        if (p("mobile_code").isEmpty() || !p("mobile_code").equals(smsCodes.get(mobile))) throw new Refusal("验证码错误！");
    }

    private Order order(User u, String id) {
        for (Order o : u.orders) if (o.id.equals(id)) return o;
        throw new Refusal("订单不存在！");
    }

    private List<Line> lines(User u) {
        JsonElement list = JsonParser.parseString(p("goodsList"));
        if (!list.isJsonObject() || list.getAsJsonObject().size() == 0) throw new Refusal("请选择要购买的商品！");
        List<Line> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : list.getAsJsonObject().entrySet()) {
            Goods g = goods(e.getKey());
            if (g == null || g.offSale) throw new Refusal("存在下架商品！");
            Line l = new Line();
            l.gid = g.id;
            l.number = num(e.getValue().getAsString(), 0);
            if (l.number <= 0) throw new Refusal("购买数量不正确！");
            if (l.number > g.stock) throw new Refusal(g.name + "库存不足！");
            l.attrs = attrs(g, p("attribute"));
            l.price = unit(u, g, l.attrs);
            out.add(l);
        }
        return out;
    }

    private static String attrs(Goods g, String raw) {
        List<String> ids = new ArrayList<>();
        Matcher d = Pattern.compile("\\d+").matcher(raw);
        while (d.find()) ids.add(d.group());
        StringBuilder sb = new StringBuilder();
        for (Spec s : g.specs) for (Option o : s.list) if (ids.contains(o.id)) sb.append(sb.length() == 0 ? "" : ",").append(o.id);
        return sb.toString();
    }

    private static String specText(Goods g, String attrs) {
        List<String> ids = Arrays.asList(attrs.split(","));
        StringBuilder sb = new StringBuilder();
        for (Spec s : g.specs) for (Option o : s.list) if (ids.contains(o.id)) sb.append(sb.length() == 0 ? "" : " ").append(s.name).append(':').append(o.value);
        return sb.toString();
    }

    private static double unit(User u, Goods g, String attrs) {
        double v = "普通会员".equals(u.rank) ? g.shopPrice : g.agentPrice;
        List<String> ids = Arrays.asList(attrs.split(","));
        for (Spec s : g.specs) for (Option o : s.list) if (ids.contains(o.id)) v += o.price;
        return v;
    }

    private static double amount(List<Line> lines) {
        double v = 0;
        for (Line l : lines) v += l.price * l.number;
        return v;
    }

    private List<Goods> shelf(Predicate<Goods> test) {
        List<Goods> r = new ArrayList<>();
        for (Goods g : data.goods) if (!g.offSale && test.test(g)) r.add(g);
        return r;
    }

    private static List<Goods> sort(List<Goods> list, String order) {
        if (order.startsWith("sales")) list.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
        else if (order.equals("moneyup")) list.sort(Comparator.comparingDouble((Goods g) -> g.shopPrice));
        else if (order.equals("moneydown")) list.sort(Comparator.comparingDouble((Goods g) -> g.shopPrice).reversed());
        else if (order.equals("timedown")) list.sort(Comparator.comparingLong((Goods g) -> g.added).reversed());
        return list;
    }

    private <T> Object paged(List<T> all, Object none, String end, Function<T, Object> f) {
        if (all.isEmpty()) return none;
        int size = num(p("size"), 10), page = Math.max(1, num(p("page"), 1));
        if (size <= 0) size = 10;
        int from = (page - 1) * size;
        if (from >= all.size()) return err(end);
        return ok(map(all.subList(from, Math.min(all.size(), from + size)), f));
    }

    private Category category(String id) {
        for (Category c : data.categories) if (c.id.equals(id)) return c;
        return null;
    }

    private List<Category> children(String id) {
        List<Category> r = new ArrayList<>();
        for (Category c : data.categories) if (c.parent.equals(id)) r.add(c);
        return r;
    }

    private boolean under(String cat, String root) {
        for (Category c = category(cat); c != null; c = category(c.parent)) if (c.id.equals(root)) return true;
        return false;
    }

    private Map<String, Object> tree(String parent) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Category c : children(parent)) r.put(c.id, m("id", c.id, "name", c.name, "img", c.img, "cat_id", tree(c.id)));
        return r;
    }

    private Map<String, Object> card(Goods g, String base) {
        return m("id", g.id, "name", g.name, "agentPrice", money(g.agentPrice), "retailPrice", money(g.shopPrice),
                "thumbURL", base + g.gallery.get(0));
    }

    private Map<String, Object> ecs(Goods g) {
        return m("goods_id", g.id, "goods_name", g.name, "user_price", money(g.agentPrice), "shop_price", money(g.shopPrice),
                "goods_thumb", url() + "/" + g.gallery.get(0));
    }

    private Map<String, Object> address(Address a) {
        return m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "province", a.province, "city", a.city,
                "district", a.district, "address", a.address, "isDefault", a.isDefault);
    }

    private Map<String, Object> orderCard(Order o) {
        int count = 0;
        for (Line l : o.goods) count += l.number;
        return m("id", o.id, "sn", o.sn, "status", o.status, "goodsCount", String.valueOf(count),
                "payMoney", money(amount(o.goods) + o.shipping), "shippingFee", money(o.shipping),
                "goods", map(o.goods, l -> {
                    Goods g = goods(l.gid);
                    return m("name", g.offSale ? null : g.name, "number", String.valueOf(l.number), "price", money(l.price),
                            "thumbURL", g.gallery.get(0));
                }));
    }

    private static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        List<Object> r = new ArrayList<>();
        for (T t : list) r.add(f.apply(t));
        return r;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> ok(Object result) { return m("code", "success", "result", result); }
    private static Map<String, Object> err(String info) { return m("code", "error", "info", info); }
    private static Map<String, Object> warn(String info) { return m("code", "warning", "info", info); }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static String uuid() { return UUID.randomUUID().toString().replace("-", ""); }

    private String next() { return String.valueOf(++seq); }

    private String p(String key) {
        String v = params.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    private static int num(String s, int d) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return d;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void send(int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(body);
        }
    }

    private static byte[] png(String path) throws IOException {
        int w = 32, rgb = path.hashCode();
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0; y < w; y++)
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3, shade = (x / 8 + y / 8) % 2 == 0 ? 0 : 40;
                raw[i] = (byte) ((rgb >> 16) + shade);
                raw[i + 1] = (byte) ((rgb >> 8) + shade);
                raw[i + 2] = (byte) (rgb + shade);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
