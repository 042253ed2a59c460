// Stand-in for the app's servers: the plain HTML pages (agreements, QR scan, pay).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/** Plain HTML pages. */
final class Pages {
    private Pages() {}

    static String page(String title, String bodyHtml) {
        return "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title></head>\n"
                + "<body style=\"font-family:sans-serif;max-width:40em;margin:2em auto;line-height:1.6\">\n<h1>" + esc(title) + "</h1>\n"
                + bodyHtml + "\n</body></html>\n";
    }

    /** /agreement/NAME.html from catalog "agreements": [title, paragraph...]; null when unknown. */
    static String agreement(Catalog catalog, String name) {
        JsonElement a = catalog.json.getAsJsonObject("agreements").get(name);
        if (a == null || !a.isJsonArray() || a.getAsJsonArray().size() == 0) return null;
        JsonArray lines = a.getAsJsonArray();
        StringBuilder body = new StringBuilder();
        for (int i = 1; i < lines.size(); i++) body.append("<p>").append(esc(lines.get(i).getAsString())).append("</p>\n");
        return page(lines.get(0).getAsString(), body.toString());
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
