// Stand-in for the app's backend: the small h5 pages that the app's web views open (help, feedback, user agreement, resource and series pages, the home popup's page, the listening page's no-device pages, the shop, the day list) and the app's share page.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Paths are read as the app builds them: URLHelper and UrlConstant join the host (which ends with
 * '/') and "/h5/...", and USER_TERMS holds "h5/v1//agreement", so repeated slashes count as one.
 */
final class Pages {
    private Pages() { }

    /** Answers an h5 page and returns true; false for any other path. */
    static boolean answer(Backend b, HttpExchange ex, String path) throws IOException {
        String p = path.replaceAll("/+", "/");
        if (!p.startsWith("h5/")) return false;
        String html = p.equals("h5/v1/dailyMsg") ? dailyMsg(b, ex.getRequestURI().getQuery()) : page(b, p);
        int status = html == null ? 404 : 200;
        if (html == null) html = html("页面不存在", "没有这个页面：" + p);
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        Backend.log(p + " -> page " + status);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    private static String page(Backend b, String p) {
        switch (p) {
            case "h5/v1/help":
                return html("帮助中心", "登录后在“应用”页选择听学机，即可推送资源、定时播放和录音。");
            case "h5/v1/suggest":
                return html("意见反馈", "请把您的意见和建议告诉我们。");
            case "h5/v1/agreement":
                return html("用户协议", "使用本应用即表示您同意本协议的全部条款。");
            case "h5/deviceintrov2.html":
                return html("还没有听学机", "扫描听学机上的二维码，或通过蓝牙、AirKiss 添加听学机。");
            case "h5/v1/intro/teacher":
                return html("管理听学机", "学校管理员可在此为老师分配听学机。");
            case "h5/v1/share":
                return html("Heard", "下载 Heard，和孩子一起听。");
            case "h5/shop/index.html":
                return shop();
            default:
                break;
        }
        Long res = idAfter(p, "h5/v1/res/"), channel = idAfter(p, "h5/v1/channel/"), pop = idAfter(p, "h5/v1/pop/");
        synchronized (b.state) {
            State.Popup held = b.state.popup;      // the page of the popup the staff side holds
            if (pop != null && held != null && held.id == pop) return html(held.name, held.text);
            State.Res r = res == null ? null : b.state.res.get(res);
            if (r != null) return html(r.name, "时长 " + r.duration + " 秒" + (r.descr.isEmpty() ? "" : "。" + r.descr));
            State.Channel ch = channel == null ? null : b.state.channels.get(channel);
            if (ch != null) return html(ch.name, ch.descr.isEmpty() ? ch.topic : ch.descr);
        }
        return null;
    }

    /** The number after prefix in a page's path (h5/v1/res/12), or null. */
    private static Long idAfter(String p, String prefix) {
        try {
            return p.startsWith(prefix) ? Long.parseLong(p.substring(prefix.length())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The shop: one page whose parts the app picks after '#' (#/orders, #/coupons, #/carts, #/hands); it sells nothing here. */
    private static String shop() {
        String[][] parts = {{"/", "商城", "暂无商品"}, {"/orders", "我的订单", "暂无订单"}, {"/coupons", "我的优惠券", "暂无优惠券"},
                {"/carts", "购物车", "购物车是空的"}, {"/hands", "帮助", "在商城选好商品加入购物车，再到购物车下单。"}};
        StringBuilder body = new StringBuilder();
        for (String[] part : parts) {
            body.append("<section id=\"").append(part[0]).append("\"><h2>").append(escape(part[1])).append("</h2><p>")
                    .append(escape(part[2])).append("</p></section>");
        }
        return document("商城", body.toString());
    }

    /** The day list of date=YYYY-MM-DD (today, UTC, without one): the public resources, as res/v1/daily_list lists them. */
    private static String dailyMsg(Backend b, String query) {
        String date = query == null ? "" : query.replaceFirst("^(.*&)?date=([0-9]{4}-[0-9]{2}-[0-9]{2})(&.*)?$", "$2");
        if (!date.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) date = java.time.Instant.now().toString().substring(0, 10);
        StringBuilder body = new StringBuilder("<p>" + date + "</p><ol>");
        synchronized (b.state) {
            for (State.Res r : b.state.res.values()) {
                if (r.orgId == 0) body.append("<li>").append(escape(r.name)).append("（").append(r.duration).append(" 秒）</li>");
            }
        }
        return document("每日听单", body.append("</ol>").toString());
    }

    private static String document(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String html(String title, String text) {
        return document(title, "<p>" + escape(text) + "</p>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
