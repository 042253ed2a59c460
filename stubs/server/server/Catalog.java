// Stand-in for the app's servers: loads the catalog.json it ships (types, dramas, VIP plans, ads, version).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The parsed catalog: the raw JSON (with {base} filled in) plus typed views of dramas and VIP levels. */
final class Catalog {
    final JsonObject json;
    final List<Drama> dramas = new ArrayList<>();
    final Map<String, Drama> dramaById = new LinkedHashMap<>();
    final List<VipLevel> levels = new ArrayList<>();
    final Map<String, Plan> planById = new LinkedHashMap<>();
    final Map<String, VipLevel> levelOfPlan = new LinkedHashMap<>();
    final Map<String, String> typeNames = new LinkedHashMap<>();
    final String text;

    static final class Drama {
        String id, typeId, title, introduction, color, price, disPrice, episodePrice, episodeDisPrice, createTime;
        int count, freeEpisodes, singlePay, singleEpisodePay, effectiveDay, episodeEffectiveDay, episodeSeconds, isOver, recommend;
    }

    static final class VipLevel {
        String id, name, episodeDenomination, color;
        int level;
        double discount;
        List<JsonObject> benefits;
        List<Plan> plans;
    }

    static final class Plan {
        String id, name, originalPrice, price, tag, tagText;
        int days, daysUnit, give, giveUnit, status;
    }

    private Catalog(String text) {
        this.text = text;
        json = JsonParser.parseString(text).getAsJsonObject();
        Gson gson = new Gson();
        json.getAsJsonArray("types").forEach(t -> typeNames.put(t.getAsJsonObject().get("id").getAsString(), t.getAsJsonObject().get("title").getAsString()));
        json.getAsJsonArray("dramas").forEach(d -> {
            Drama drama = gson.fromJson(d, Drama.class);
            if (dramaById.put(drama.id, drama) != null) throw new IllegalStateException("duplicate drama id " + drama.id);
            if (!typeNames.containsKey(drama.typeId)) throw new IllegalStateException("drama " + drama.id + " has unknown type " + drama.typeId);
            dramas.add(drama);
        });
        json.getAsJsonArray("vipLevels").forEach(l -> {
            VipLevel level = gson.fromJson(l, VipLevel.class);
            levels.add(level);
            for (Plan p : level.plans) {
                planById.put(p.id, p);
                levelOfPlan.put(p.id, level);
            }
        });
    }

    /** Reads catalog.json: -Dstandin.catalog=PATH, else server/catalog.json on the class path, else stubs/server/catalog.json found upwards from the classes or the working directory. */
    static Catalog load(String base) {
        try {
            String text = null;
            String prop = System.getProperty("standin.catalog");
            if (prop != null) text = Files.readString(new File(prop).toPath(), StandardCharsets.UTF_8);
            if (text == null) {
                try (InputStream in = Catalog.class.getResourceAsStream("/server/catalog.json")) {
                    if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            if (text == null) {
                List<File> starts = new ArrayList<>();
                try {
                    starts.add(new File(Catalog.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
                } catch (Exception ignored) {
                    // no code source (unusual class loader); fall back to the working directory
                }
                starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
                outer:
                for (File dir : starts) {
                    for (File d = dir; d != null; d = d.getParentFile()) {
                        File f = new File(d, "stubs/server/catalog.json");
                        if (f.isFile()) { text = Files.readString(f.toPath(), StandardCharsets.UTF_8); break outer; }
                    }
                }
            }
            if (text == null) throw new IllegalStateException("stand-in catalog.json not found (set -Dstandin.catalog=PATH)");
            return new Catalog(text.replace("{base}", base));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stand-in catalog.json", e);
        }
    }

    static int rgb(String color, String seed) {
        if (color != null && color.matches("#[0-9a-fA-F]{6}")) return Integer.parseInt(color.substring(1), 16);
        int h = seed.hashCode();
        return ((h & 0x7f7f7f) | 0x303030);
    }
}
