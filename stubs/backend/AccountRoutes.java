/* Part of the backend replacement (see Backend.java): the paths of registration, the account tab and the profile. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The profile of an email account: second-stage data (name, ID number, mobile, address), nickname,
 * mobile, e-invoice carrier number, address, avatar (an uploaded JPEG or PNG, served back at
 * /avatars/...), the cities and districts of Taiwan (catalog "Cities"), the community sign-up
 * form, and deleting the account. /Reg/Singup and /Account/UserInfo are in Backend.java.
 */
final class AccountRoutes {
    private AccountRoutes() {}

    /** The countries the app offers; the first is the one with cities, districts and a street address. */
    private static final String[] COUNTRIES = {"台灣", "香港", "澳門"};
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(Backend b) {
        /* Uploaded avatars of this backend: file name → image bytes. */
        Map<String, byte[]> avatars = new HashMap<>();

        b.on("GET /PostAddress/CityList", Backend.Auth.USER, r -> {
            JSONArray out = new JSONArray();
            JSONArray cities = b.catalog.getJSONArray("Cities");
            for (int i = 0; i < cities.length(); i++) {
                out.put(new JSONObject().put("City", cities.getJSONObject(i).getString("City")));
            }
            return out;
        });
        b.on("GET /PostAddress/DistrictList", Backend.Auth.USER, r -> {
            JSONArray districts = districts(b, r.need("City"));
            if (districts == null) {
                throw new Backend.HttpError(404, "No such city: " + r.p("City", ""));
            }
            JSONArray out = new JSONArray();
            for (int i = 0; i < districts.length(); i++) {
                out.put(new JSONObject().put("District", districts.getString(i)));
            }
            return out;
        });

        b.on("POST /Account/RegS2", Backend.Auth.ACCOUNT, r -> {
            String name = r.need("Name").trim();
            String idNo = r.need("IDNo").trim().toUpperCase(Locale.ROOT);
            if (!validIdNo(idNo)) {
                throw new Backend.HttpError(400, "身分證字號格式錯誤");
            }
            String mobile = mobile(r.need("Mobile"));
            String[] address = address(b, r);
            Backend.User u = r.user;
            u.name = name;
            u.idNo = idNo;
            u.mobile = mobile;
            setAddress(u, address);
            u.regS2 = true;
            return new JSONObject();
        });
        b.on("POST /Account/EditNickName", Backend.Auth.ACCOUNT, r -> {
            String nick = r.need("NewNick").trim();
            if (nick.isEmpty()) {
                throw new Backend.HttpError(400, "暱稱不得為空");
            }
            r.user.nickName = nick;
            return new JSONObject().put("NickName", nick);
        });
        b.on("POST /Account/EditMobile", Backend.Auth.ACCOUNT, r -> {
            r.user.mobile = mobile(r.need("NewMobile"));
            return new JSONObject().put("Mobile", r.user.mobile);
        });
        // The app shows Error as it is: "" means saved. An empty number removes the carrier.
        b.on("POST /Account/EditCarrierNum", Backend.Auth.ACCOUNT, r -> {
            String carrier = r.p("NewCarrierNum", "").trim().toUpperCase(Locale.ROOT);
            if (!carrier.isEmpty() && !carrier.matches("/[0-9A-Z.+-]{7}")) {
                return new JSONObject().put("Error", "手機條碼格式錯誤，應為 / 加 7 碼");
            }
            r.user.carrierNum = carrier;
            return new JSONObject().put("Error", "").put("CarrierNum", carrier);
        });
        b.on("POST /Account/EditAddress", Backend.Auth.ACCOUNT, r -> {
            setAddress(r.user, address(b, r));
            return new JSONObject().put("Address", r.user.address);
        });
        // multipart/form-data, the image in the part "file" (its Content-Type is not needed).
        b.on("POST /Account/EditAvatar", Backend.Auth.ACCOUNT, r -> {
            byte[] image = filePart(r, "file");
            String ext = isJpeg(image) ? "jpg" : isPng(image) ? "png" : null;
            if (ext == null) {
                throw new Backend.HttpError(400, "檔案不是 JPEG 或 PNG 圖片");
            }
            String file = r.user.uid + "_" + b.newCode().substring(0, 8) + "." + ext;
            avatars.put(file, image);
            r.user.avatarUrl = r.host + "/avatars/" + file;
            return new JSONObject().put("AvatarURL", r.user.avatarUrl);
        });
        b.on("GET /avatars/{file}", Backend.Auth.NONE, r -> {
            byte[] image = avatars.get(r.arg(0));
            if (image == null) {
                throw new Backend.HttpError(404, "No such image: " + r.path);
            }
            return new Backend.Raw(200, isPng(image) ? "image/png" : "image/jpeg", image);
        });

        // Sign-up of an account that signed in with a community provider (the app has none here).
        b.on("POST /Reg/CommunitySignup", Backend.Auth.ACCOUNT, r -> {
            Backend.User u = r.user;
            u.nickName = r.need("NickName").trim();
            u.birthday = birthday(r.need("Birthday"));
            u.sex = Boolean.parseBoolean(r.p("Sex", "true"));
            return new JSONObject().put("ID", u.uid).put("Email", u.email);
        });
        // The account can no longer sign in; /Account/UserInfo answers IsDeleted true.
        b.on("POST /User/delete", Backend.Auth.ACCOUNT, r -> {
            r.user.deleted = true;
            r.user.fcmTokens.clear();
            return new JSONObject().put("ID", r.user.uid);
        });
    }

    /** The districts of the catalog city, or null when there is no such city. */
    private static JSONArray districts(Backend b, String city) throws JSONException {
        JSONArray cities = b.catalog.getJSONArray("Cities");
        for (int i = 0; i < cities.length(); i++) {
            if (cities.getJSONObject(i).getString("City").equals(city.trim())) {
                return cities.getJSONObject(i).getJSONArray("Districts");
            }
        }
        return null;
    }

    /**
     * {Country, City, District, Address} from the form: in Taiwan a catalog city, one of its
     * districts and a street; elsewhere the country alone.
     */
    private static String[] address(Backend b, Backend.Req r) throws JSONException {
        String country = r.need("Country").trim();
        int index = java.util.Arrays.asList(COUNTRIES).indexOf(country);
        if (index < 0) {
            throw new Backend.HttpError(400, "不支援的國家: " + country);
        }
        if (index > 0) {
            return new String[]{country, "", "", ""};
        }
        String city = r.p("City", "").trim();
        String district = r.p("District", "").trim();
        String street = r.p("Address", "").trim();
        JSONArray districts = districts(b, city);
        boolean known = false;
        for (int i = 0; districts != null && i < districts.length(); i++) {
            known |= districts.getString(i).equals(district);
        }
        if (!known || street.isEmpty()) {
            throw new Backend.HttpError(400, "地址填寫不完全");
        }
        return new String[]{country, city, district, street};
    }

    /** Address is the street part; the city and district are kept apart. */
    private static void setAddress(Backend.User u, String[] a) {
        u.country = a[0];
        u.city = a[1];
        u.district = a[2];
        u.address = a[3];
    }

    private static String mobile(String text) {
        String mobile = text.trim();
        if (!mobile.matches("\\+?[0-9][0-9 -]{5,19}")) {
            throw new Backend.HttpError(400, "電話格式錯誤");
        }
        return mobile;
    }

    /** A letter and nine digits whose weighted sum (the letter counting as its two-digit code) ends in 0. */
    private static boolean validIdNo(String id) {
        if (!id.matches("[A-Z][1289][0-9]{8}")) {
            return false;
        }
        int code = "ABCDEFGHJKLMNPQRSTUVXYWZIO".indexOf(id.charAt(0)) + 10;
        int sum = code / 10 + (code % 10) * 9;
        for (int i = 1; i < 9; i++) {
            sum += (id.charAt(i) - '0') * (9 - i);
        }
        sum += id.charAt(9) - '0';
        return sum % 10 == 0;
    }

    private static String birthday(String text) {
        try {
            String[] ymd = text.trim().split("[-/T ]");
            return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]))
                    .atStartOfDay().format(DATE_TIME);
        } catch (RuntimeException e) {
            throw new Backend.HttpError(400, "生日格式錯誤");
        }
    }

    /** The bytes of the named part of a multipart/form-data body. */
    private static byte[] filePart(Backend.Req r, String name) {
        String type = r.contentType;
        int at = type.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || at < 0) {
            throw new Backend.HttpError(400, "multipart/form-data expected");
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersFrom);
            int next = indexOf(body, delimiter, headersFrom);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersFrom, headersEnd - headersFrom, StandardCharsets.UTF_8);
            if (headers.toLowerCase(Locale.ROOT).contains("name=\"" + name.toLowerCase(Locale.ROOT) + "\"")) {
                int from = headersEnd + 4;
                int to = next - 2;
                byte[] out = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, out, 0, out.length);
                return out;
            }
            start = next;
        }
        throw new Backend.HttpError(400, name + " is required");
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) {
                if (data[i + k] != what[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isJpeg(byte[] d) {
        return d.length > 3 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xFF) == 0xD8 && (d[2] & 0xFF) == 0xFF;
    }

    private static boolean isPng(byte[] d) {
        return d.length > 8 && (d[0] & 0xFF) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
    }
}
