// Replacement server (tests and the start command only): the first-run state (user type, due date, baby) on api.babyshop.example.
package replacement;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's state: 1 preparing, 2 pregnant (date = due date), 3 has a baby (date = birthday,
 * gender 1 boy / 2 girl). getTypeDetail names the stage of a date (an empty date is "preparing",
 * a date from today on a due date, an earlier one a birthday) and records it as the user's state;
 * modifyStatus, for signed-in users, stores the state as sent.
 */
public class StateApi {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("y-M-d");

    static void register(ReplacementServer server) {
        server.route("api.babyshop.example/common/user/getTypeDetail.htm", request -> typeDetail(server, request));
        server.route("api.babyshop.example/user/modifyStatus", request -> modifyStatus(server, request));
    }

    private static Object typeDetail(ReplacementServer server, ReplacementServer.Request request) {
        String dateStr = request.param("dateStr", "");
        LocalDate date = dateStr.isEmpty() ? null : parse(dateStr);
        if (!dateStr.isEmpty() && date == null) {
            return reply(false, "日期格式不正确");
        }
        int type = date == null ? 1 : date.isBefore(LocalDate.now()) ? 3 : 2;
        JsonObject state = store(server.user(request), type, date, null);
        if (state == null) {
            return reply(false, "日期超出范围");
        }
        Map<String, Object> reply = reply(true, "成功");
        reply.put("code", 0);
        reply.put("id", state.get("typeId").getAsString());
        reply.put("name", state.get("typeName").getAsString());
        return reply;
    }

    private static Object modifyStatus(ReplacementServer server, ReplacementServer.Request request) {
        if (request.param("wskey", "").isEmpty() || request.param("pin", "").isEmpty()) {
            return reply(false, "请先登录");
        }
        int type;
        try {
            type = Integer.parseInt(request.param("type", ""));
        } catch (NumberFormatException e) {
            type = 0;
        }
        if (type < 1 || type > 3) {
            return reply(false, "状态不正确");
        }
        String birthday = request.param("birthday", "");
        LocalDate date = birthday.isEmpty() ? null : parse(birthday);
        if (type != 1 && date == null) {
            return reply(false, "请选择日期");
        }
        String gender = request.param("babyGender", "");
        if (type == 3 && !"1".equals(gender) && !"2".equals(gender)) {
            return reply(false, "请选择性别");
        }
        if (store(server.user(request), type, type == 1 ? null : date, type == 3 ? gender : null) == null) {
            return reply(false, "日期超出范围");
        }
        return reply(true, "成功");
    }

    /** Records the state in the user's record; null when the date does not fit the type. */
    private static JsonObject store(JsonObject user, int type, LocalDate date, String gender) {
        LocalDate today = LocalDate.now();
        int id;
        String name;
        if (type == 2) {
            long days = 280 - ChronoUnit.DAYS.between(today, date);
            if (days < 0) {
                return null;
            }
            id = (int) days;
            name = "孕" + days / 7 + "周" + days % 7 + "天";
        } else if (type == 3) {
            if (date.isAfter(today)) {
                return null;
            }
            Period age = Period.between(date, today);
            id = (int) age.toTotalMonths();
            name = age.getYears() > 0 ? "宝宝" + age.getYears() + "岁" + age.getMonths() + "个月"
                    : "宝宝" + age.getMonths() + "个月" + age.getDays() + "天";
        } else {
            id = 0;
            name = "备孕中";
        }
        JsonObject state = new JsonObject();
        state.addProperty("type", type);
        if (date != null) {
            state.addProperty("date", date.toString());
        }
        if (gender != null) {
            state.addProperty("gender", gender);
        }
        state.addProperty("typeId", String.valueOf(type * 1000 + id));
        state.addProperty("typeName", name);
        user.add("state", state);
        return state;
    }

    private static LocalDate parse(String text) {
        try {
            return LocalDate.parse(text.trim(), DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> reply(boolean success, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("msg", msg);
        return reply;
    }
}
