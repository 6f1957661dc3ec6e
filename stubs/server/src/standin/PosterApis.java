// Stand-in backend: endpoints of posters and templates (template lists, types and themes, download
// count, the user's posters: upload, list, delete) and the programme calls of pushing a poster to
// the user's own screens. Template zips and preview pictures are files/poster_*; posters the app
// uploads over FTP land in files/ too, where show/ serves them.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

class PosterApis {
    private static final long DAY = 24L * 3600 * 1000;

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(StandInServer s, String key) {
        return (List<Map<String, Object>>) s.data.get(key);
    }

    static long num(Object o) {
        return ((Number) o).longValue();
    }

    static void register(final StandInServer s) {
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Map<String, Object> t : list(s, "posterTemplates")) {
            t.put("updatetime", now - num(t.remove("daysAgo")) * DAY);
            t.put("updateddtm", f.format(new Date((Long) t.get("updatetime"))));
        }
        s.apis.put("poster/posterTemplateController/findList", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : newestFirst(s)) {
                if (matches(t, "state", call.get("state")) && matches(t, "postertypeid", call.get("postertypeid"))
                        && matches(t, "posterthemeid", call.get("posterthemeid"))
                        && matches(t, "changepicarea", call.get("changepicarea"))) {
                    found.add(template(t));
                }
            }
            return page(found, call.get("pageIndex"), call.get("pageSize"));
        });
        s.apis.put("poster/posterTemplateController/findFirstTemplListByPostType",
                call -> firstOfEach(s, "posterTypes", "postertypeid", now));
        s.apis.put("poster/posterTemplateController/findFirstTemplListByPostTheme",
                call -> firstOfEach(s, "posterThemes", "posterthemeid", now));
        s.apis.put("poster/posterTypeController/findList", call -> list(s, "posterTypes"));
        s.apis.put("poster/posterTemplateController/updateDownloadCount", call -> {
            Map<String, Object> t = byId(list(s, "posterTemplates"), call.get("id"));
            if (t == null) throw new StandInServer.Failure("模板不存在");
            t.put("downloadcount", num(t.get("downloadcount")) + 1);
            return t.get("downloadcount");
        });
        s.apis.put("userpreviewmaterial/userPreviewMaterialController/uploadMaterialByApp", call -> {
            Map<String, Object> user = call.needUser();
            String fileName = String.valueOf(call.get("fileName"));
            int dot = fileName.lastIndexOf('.');
            // the app stores the file over FTP as <md5><suffix of fileName>
            File file = new File(s.files, call.get("md5") + (dot < 0 ? "" : fileName.substring(dot)));
            if (!file.isFile() || !String.valueOf(file.length()).equals(call.get("size")) || !call.get("md5").equals(md5(file))) {
                throw new StandInServer.Failure("文件未上传完整");
            }
            int[] size = imageSize(file);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", list(s, "posterMaterials").stream().mapToLong(x -> num(x.get("id"))).max().orElse(200) + 1);
            m.put("userid", user.get("id"));
            m.put("name", fileName);
            m.put("file", file.getName());
            m.put("width", size[0]);
            m.put("height", size[1]);
            m.put("type", 0);
            m.put("approvedState", 0);
            list(s, "posterMaterials").add(m);
            return material(s, m);
        });
        s.apis.put("userMaterial/userMaterialController/findUserMaterialList", call -> {
            Object userId = call.needUser().get("id");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> m : list(s, "posterMaterials")) {
                if (num(m.get("userid")) == num(userId) && matches(m, "approvedState", call.get("approvedState"))) {
                    found.add(material(s, m));
                }
            }
            return page(found, call.get("pageIndex"), call.get("pageSize"));
        });
        // materialCategorId is "<id>@<flag>," for each poster; -2 refuses a poster a programme still plays
        s.apis.put("materialcategory/materialCategoryController/deleteMaterialCategory", call -> {
            Object userId = call.needUser().get("id");
            List<Map<String, Object>> gone = new ArrayList<>();
            for (String part : String.valueOf(call.get("materialCategorId")).split(",")) {
                if (part.isEmpty()) continue;
                Map<String, Object> m = byId(list(s, "posterMaterials"), part.split("@")[0]);
                if (m == null || num(m.get("userid")) != num(userId)) throw new StandInServer.Failure("素材不存在");
                for (Map<String, Object> p : list(s, "posterProgrammes")) {
                    if (((List<?>) p.get("materialIds")).stream().anyMatch(id -> num(id) == num(m.get("id")))) {
                        throw new StandInServer.Failure(-2, "素材被引用无法删除");
                    }
                }
                gone.add(m);
            }
            list(s, "posterMaterials").removeAll(gone);
            return null;
        });
        registerProgrammes(s);
    }

    /**
     * Pushing posters to the user's own screens (ProgramController.throwPoster): the users whose
     * screens he manages (his own account, once he has a screen), his programme by name, and the
     * save, which keeps the posters it plays (so they count as in use) and names the screens to tell.
     */
    static void registerProgrammes(final StandInServer s) {
        s.apis.put("device/deviceController/findUserListByDeviceManagerid", call -> {
            Map<String, Object> user = call.needUser();
            List<Map<String, Object>> out = new ArrayList<>();
            if (!screens(s, String.valueOf(user.get("id"))).isEmpty()) {
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("id", user.get("id"));
                u.put("userid", String.valueOf(user.get("id")));
                u.put("username", user.get("phone"));
                u.put("nickname", user.get("nickname"));
                out.add(u);
            }
            return out;
        });
        s.apis.put("programme/programmeController/validateProgrammeNameUniqueReturnData", call -> {
            call.needUser();
            for (Map<String, Object> p : list(s, "posterProgrammes")) {
                if (String.valueOf(p.get("userid")).equals(call.get("userid")) && p.get("programmename").equals(call.get("programmename"))) {
                    return programme(s, p);
                }
            }
            return null;
        });
        s.apis.put("programme/programmeController/saveTaoPingProgramme", call -> {
            call.needUser();
            @SuppressWarnings("unchecked")
            Map<String, Object> json = (Map<String, Object>) StandInServer.whole(s.gson.fromJson(call.get("programmeJSON"), Map.class));
            Map<String, Object> p = byId(list(s, "posterProgrammes"), String.valueOf(json.get("id")));
            if (p == null) {
                p = new LinkedHashMap<>();
                p.put("id", list(s, "posterProgrammes").stream().mapToLong(x -> num(x.get("id"))).max().orElse(300) + 1);
                p.put("userid", num(call.get("userid")));
                p.put("programmename", json.get("programmename"));
                list(s, "posterProgrammes").add(p);
            }
            List<Object> ids = new ArrayList<>();
            for (Object o : (List<?>) json.get("userMaterialList")) {
                Object url = ((Map<?, ?>) o).get("url");
                list(s, "posterMaterials").stream().filter(m -> s.pictureUrl((String) m.get("file")).equals(url))
                        .findFirst().ifPresent(m -> ids.add(m.get("id")));
            }
            p.put("materialIds", ids);
            Map<?, ?> describe = (Map<?, ?>) json.get("programmeDescribe");
            p.put("content", describe.get("content"));
            p.put("previewcontent", describe.get("previewcontent"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("handleID", java.util.UUID.randomUUID().toString());
            out.put("programmeid", p.get("id"));
            out.put("deviceList", screens(s, call.get("userid")));
            return out;
        });
    }

    static List<Map<String, Object>> screens(StandInServer s, String userId) {
        return list(s, "posterScreens").stream().filter(d -> String.valueOf(d.get("userid")).equals(userId))
                .collect(Collectors.toList());
    }

    /** A programme as the app reads it (ProgramData). */
    static Map<String, Object> programme(StandInServer s, Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", p.get("id"));
        out.put("ownerid", p.get("userid"));
        out.put("programmename", p.get("programmename"));
        Map<String, Object> describe = new LinkedHashMap<>();
        describe.put("id", p.get("id"));
        describe.put("content", p.get("content"));
        describe.put("previewcontent", p.get("previewcontent"));
        out.put("programmeDescribe", describe);
        List<Map<String, Object>> urls = new ArrayList<>();
        for (Object id : (List<?>) p.get("materialIds")) {
            Map<String, Object> m = byId(list(s, "posterMaterials"), String.valueOf(id));
            if (m == null) continue;
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", m.get("id"));
            u.put("url", s.pictureUrl((String) m.get("file")));
            urls.add(u);
        }
        out.put("userMaterialList", urls);
        return out;
    }

    static boolean matches(Map<String, Object> row, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || String.valueOf(row.get(field)).equals(wanted);
    }

    static Map<String, Object> byId(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> r : rows) {
            if (String.valueOf(r.get("id")).equals(id)) return r;
        }
        return null;
    }

    static List<Map<String, Object>> newestFirst(StandInServer s) {
        return list(s, "posterTemplates").stream()
                .sorted(Comparator.comparingLong((Map<String, Object> t) -> num(t.get("updatetime"))).reversed())
                .collect(Collectors.toList());
    }

    /** One page (pageIndex from 1) when both are given, else the whole list. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String pageIndex, String pageSize) {
        if (pageIndex == null || pageSize == null) return rows;
        int size = Integer.parseInt(pageSize);
        int from = Math.min(rows.size(), (Integer.parseInt(pageIndex) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A template as the app reads it (PosterTemplet): pictures are paths under the picture server. */
    static Map<String, Object> template(Map<String, Object> t) {
        Map<String, Object> out = new LinkedHashMap<>(t);
        out.remove("file");
        out.put("smalleffectsdrawingurl", "show/" + t.get("file") + ".png");
        out.put("bigeffectsdrawingurl", "show/" + t.get("file") + ".png");
        out.put("zipurl", t.get("file") + ".zip");
        return out;
    }

    /**
     * Each type (or theme) with its published templates: the newest one's picture as cover, their
     * number, and how many came in the last three days.
     */
    static List<Map<String, Object>> firstOfEach(StandInServer s, String groups, String field, long now) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : list(s, groups)) {
            List<Map<String, Object>> ts = newestFirst(s).stream()
                    .filter(t -> num(t.get("state")) == 1 && num(t.get(field)) == num(g.get("id")))
                    .collect(Collectors.toList());
            if (ts.isEmpty()) continue;
            Map<String, Object> row = new LinkedHashMap<>(g);
            row.put("smalleffectsdrawingurl", template(ts.get(0)).get("smalleffectsdrawingurl"));
            row.put("sumtotal", ts.size());
            row.put("threedaynumber", ts.stream().filter(t -> now - num(t.get("updatetime")) < 3 * DAY).count());
            out.add(row);
        }
        return out;
    }

    /** A poster as the app reads it (Poster). */
    static Map<String, Object> material(StandInServer s, Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", m.get("id"));
        out.put("url", s.pictureUrl((String) m.get("file")));
        out.put("thumbnailUrl", s.pictureUrl((String) m.get("file")));
        out.put("width", m.get("width"));
        out.put("height", m.get("height"));
        out.put("type", m.get("type"));
        boolean used = list(s, "posterProgrammes").stream()
                .anyMatch(p -> ((List<?>) p.get("materialIds")).stream().anyMatch(id -> num(id) == num(m.get("id"))));
        out.put("issuestate", used ? 1 : 0);
        return out;
    }

    static String md5(File file) throws StandInServer.Failure {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new StandInServer.Failure(e.toString());
        }
    }

    static int[] imageSize(File file) throws StandInServer.Failure {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            java.util.Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) throw new StandInServer.Failure("不是图片");
            ImageReader r = readers.next();
            r.setInput(in);
            return new int[]{r.getWidth(0), r.getHeight(0)};
        } catch (IOException e) {
            throw new StandInServer.Failure(e.toString());
        }
    }
}
