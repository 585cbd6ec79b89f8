// A plain stand-in for the maker's servers: tables in memory from a seed file, one generic operation per path.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Each path the app calls maps, by its ending, to "op table tokens" (several joined by " ; ").
 * Ops: list, get, add, update, delete, login, sms, sync. Tokens:
 * col=param filter (a comma list matches any), col==value filter, col~param contains,
 * col<param set from a param (param* joins several files with ";"), col:=value set, col++ add one,
 * col-=param subtract a param's number,
 * * set every param that names a column, a@b field a from field b, join=table:col=param,...
 * (fields from that row), embed=field:table[:childCol[=rowCol]] (rows nested), sort=[-]col,
 * data=col (reply that field only), fail=msg, sms (msgCode must match), than=param (sync),
 * count=field:table:filters (list: field = how many rows of table match; ".col" names the row's field),
 * sum=field:table:col:filters (list, get: field = the sum of col over those rows), in=col:table:childCol:filters
 * (rows whose col is the childCol of a matching row of table); a later op reads the previous reply's fields as ".col".
 */
public class StandInServer {
    static final String[] ROUTES = {
            // user (app.Http)
            "/user/login", "login user phone=phone password=password embed=enterModularObjes:module fail=手机号或密码错误",
            "/user/resetPwd", "update user userEmail=email password=oldPwd password<newPwd fail=原密码错误",
            "/user/sendSms", "sms",
            "/user/register", "update user phone=phone sms password<password fail=该手机号不是会员",
            "/user/forgetPwd", "update user phone=phone sms password<password fail=该手机号未激活",
            "/user/updatePhone", "update user userId=userId sms phone<phone",
            "/user/getInfo", "get user userId=userId embed=enterModularObjes:module",
            "/user/updateInfo", "update user userId=userId thirdDeptmentId<deptmentId *",
            "/user/uploadHead", "update user userId=userId photo<photo userPhoto<photo data=photo",
            "/user/addAdvice", "add advice",
            "/dept/getDepartment", "list dept type=type deptParentId=deptParentId embed=child:dept:deptParentId",
            "/dept/getDepartUserInfo", "list user thirdDeptmentId=deptmentId count=isFriend:friend:userId=userId,friendId=.userId,friendStatus==1",
            "/modular/findCollect", "list module isCollect==1",
            "/modular/updateCollect", "update module id=appId isCollect<isCollect",
            "/modular/getModulareAppList", "list module modular_level==1 isJoin==1",
            "/recommend/getRecommend", "list recommend",
            "/recommend/findNinePic", "list ninepic",
            "/exercise/getExerciseNotice", "get exercise id=Id",
            "/news/getFindAllNewsEnter", "list news type==1",
            "/news/getFindAllNewsSecondEnter", "list news type==2",
            "/friend/getFriendList", "list friend userId=userId friendStatus=status",
            "/friend/addFriend", "add friend join=user:userId=friendId friendStatus:=0 apply:=0 ; add friend join=user:userId=userId userId<friendId friendId<userId friendStatus:=0 apply:=1",
            "/friend/deleteFriend", "delete friend userId=userId friendId=friendId ; delete friend userId=friendId friendId=userId",
            "/friend/getFriendsInfo", "get user userId=friendUserId join=friend:userId=userId,friendId=friendUserId friendsId@userId",
            "/friend/findSearchUser", "list user userName~userName count=isFriend:friend:userId=userId,friendId=.userId,friendStatus==1",
            "/friend/getApplyList", "list friend userId=userId apply==1",
            "/friend/updateStatus", "update friend id=id userId=userId friendStatus<status ; update friend userId=friendId friendId=userId friendStatus<status",
            "/friend/updateFriend", "update friend userId=userId friendId=id friendStatus==1 remark<remark",
            "/media/getMediaList", "list circle",
            "/media/getMediaByUserId", "list circle userId=userId",
            "/media/deleteMedia", "delete circle id=id userId=userId",
            "/media/addMedia", "add circle join=user:userId=userId photo:= deptName@thirdDepmentName userTitleShow@titleShow mediaUrl<file",
            "/media/addMediaPic", "add circle join=user:userId=userId photo:= deptName@thirdDepmentName userTitleShow@titleShow mediaUrl<messagePhoto*",
            "/share/addShare", "add share",
            "/comment/selectcomment", "list comment infoId=infoId infoType=infoType",
            "/comment/addcomment", "add comment join=user:userId=userId",
            "/tblAdvisory/addTblLike", "add like",
            "/mood/getIndividualMood", "list moodweek siteId=siteId",
            "/mood/getIndividualMood12", "list moodmonth",
            "/mood/localMonthAverage", "get moodaverage data=average",
            "/mood/saveTblUserMood", "update user userId=userId userMood<userMood",
            "/TblMusic/getMusicListByType", "list musictype",
            "/TblMusic/getMusicList", "list music typeNo=typeNo",
            "/TblMusic/getMusicFavious", "list music isFavious==1",
            "/TblMusic/addMusicFavious", "update music id=musicId isFavious:=1",
            "/TblMusic/cancelMusicFavious", "update music id=musicId isFavious:=0",
            "/action/getRank", "get rank userId=userId",
            "/action/getHealthyStepWalkUrl", "get walkurl",
            "/action/uptodayActionFriendsSteps", "add todaystep",
            "/actionScore/addScoreNew", "add score",
            "/actionScore/getUserScore", "list user userId=userId",
            // health walk plans
            "/jkpaction/getJkpActionList", "list jkp sum=userSteps:jkpuser:steps:action_id=.id,userId=userId",
            "/jkpaction/getJkpActionListByUserId", "list jkp in=id:jkpuser:action_id:userId=userId sum=userSteps:jkpuser:steps:action_id=.id,userId=userId",
            "/jkpaction/addJkpAction", "add jkp join=user:userId=userId creater_userid<userId action_name<actionName action_desc<actionDesc action_url<file action_starttime<actionStarttime action_endtime<actionEndtime action_status<actionAtatus userCount:=1"
                    + " ; add jkpuser join=user:userId=userId action_id<.id user_phone@phone card_code@cardNo dept_name1@fristDepmentName dept_name2@secondDepmentName",
            "/jkpaction/getActionDetailByActionid", "get jkp id=actionId sum=userSteps:jkpuser:steps:action_id=.id,userId=userId",
            "/jkpaction/getUserJkpActionList", "list jkpuser action_id=actionId",
            "/jkpaction/getUserJkpActionRankingList", "list jkpuser action_id=actionId sort=-steps",
            "/jkpaction/addUserJkpAction", "add jkpuser join=user:userId=userId join=jkp:id=actionId action_id<actionId user_phone@phone card_code@cardNo dept_name1@fristDepmentName dept_name2@secondDepmentName ; update jkp id=actionId userCount++",
            "/jkpaction/upJkpActionSteps", "update jkpuser action_id=id userId=userId steps<steps",
            "/jkpaction/getJkpActionRouteByActionId", "list jkproute action_id=jkpactionId sort=-action_route_step",
            // step records (SynchronousData.URL_Step)
            "/action/dataUpload", "add step",
            "/action/checkDownload", "sync step userId=userId than=actionTimes",
            "/action/downStep", "list step userId=userId",
            // e-books
            "/ebook/getEbookList", "list ebook ebookHot=hot isfavious=favious id=ebookId",
            "/ebook/deleteFavious", "update ebook id=ebookId isfavious:=0",
            "/ebookfavious/addEbookFavious", "update ebook id=ebookId isfavious:=1",
            "/ebooklist/getEbookList", "list chapter ebook_id=ebookId sort=ebook_list_index",
            "/ebooklist/getEbookContent", "list chapter ebook_id=ebookId ebook_list_id=ebookListId",
            // legal aid
            "/tblAdvisory/getLowList", "list law",
            "/tblAdvisory/getLowDetail", "get law id=lowId embed=lowHelperList:lawyer",
            "/tblAdvisory/getLowHelperList", "list lawyer",
            "/tblAdvisory/getLowHelperDetail", "list lawyer id=lowHelperId",
            "/tblAdvisory/addAdvisory", "add advisory join=lawyer:id=lowHelperId createrUserid<userId name@lowHelpName photo@lowHelperPhoto",
            "/tblAdvisory/getAdvisory", "list advisory createrUserid=userId",
            "/tblAdvisory/getAdvisoryByLowHelperId", "list advisory lowHelperId=lowHelperId",
            "/tblAdvisory/getAdvisoryReply", "list reply advisoryId=advisoryId sort=id",
            "/tblAdvisory/addAdvisoryReply", "add reply join=user:userId=userId creater_userid<userId reply_content<replyContent",
            "/exercise/getNoticeList", "list exercise exerciseType=exerciseType",
            "/exercise/getUnionNoticeList", "list exercise isUnion==1 unionId=unionId",
            // member welfare
            "/empwelfare/getEmpwelfareHomeNewList", "list welfarehome",
            "/empwelfare/useEmpwelfare", "list exchange user_id=id",
            "/empwelfare/getWelfareByType", "list welfare welfare_type=typeId",
            "/empwelfare/getEmpwelfareDetail", "list welfare id=id",
            "/empwelfare/addUserEmpwelfare", "add exchange join=welfare:id=empId join=user:userId=userId user_id<userId welfare_id<empId welfare_count<count welfare_score<score ; update user userId=userId score-=score ; update welfare id=empId welfare_count-=count",
            // star clubs
            "/union/getUnionList", "list union",
            "/union/getUnionSingle", "list union id=unionId join=unionuser:union_id=unionId,user_id=userId",
            "/union/addUserUnion", "add unionuser join=user:userId=userId user_id<userId union_id<unionId apply_desc<applyDesc approve_status:=1 user_phone@phone dept_name@thirdDepmentName",
            "/union/getUserUnionList", "list unionuser union_id=unionId approve_status=approveStatus",
            "/union/updateUserUnion", "update unionuser id=id approve_status<approveStatus approve_content<approveContent approve_user<approveUserId ; update unionuser id=id approve_status==2 isEmps:=1",
            "/union/deleteUserUnion", "delete unionuser id=id",
            "/union/deleteApprovedUser", "delete unionuser union_id=unionId user_id=userId",
            "/union/addUserUnionExercise", "add exerciseapply",
            // votes and questionnaires
            "/eapexam/getEapEnterList", "list exam exam_type==1",
            "/eapexam/getEapQuesList", "list exam exam_type==2",
            "/eapexam/getEapEnterById", "list exam id=infoId",
            "/eapexamination/getEapExaminationList", "list examination eapexam_id=eapexamId sort=-countR",
            "/eapexamination/getEapExaminationDetail", "get examination id=examinationId",
            "/eapexamination/addEapExamResult", "update examination id=eapExaminationIds isPoint:=1 countR++ ; update item id=eapItemIds resultCnt++ ; update exam id=eapExamId countR++",
            "/eapexamination/getItemByExaminationId", "list examination eapexam_id=eapexamId examinationId@id examinationName@examination_name embed=options:item:examinationId",
            "/eapexamination/findEapexamResult", "list item examinationId=examination_id",
            // theme activities, model workers, message board
            "/doing/findDoingList", "list doing",
            "/doing/findMyDoingList", "list doing isUp==1",
            "/doing/addSignup", "update doing id=doingId isUp:=1 signupCnt++",
            "/financeAdvancedDeeds/getFinanceAdvancedDeedsList", "list mien eType=eType",
            "/banner/getAll", "list banner",
            "/messageBoard/addMessageBoard", "add board join=user:userId=userId msg_content<msgContent",
            "/messageBoard/getMessageBoardList", "list board userId=userId",
            // mental health module (LibUrl and the literal URLs in libmentality)
            "/app/tblword/getWordList", "list word",
            "/app/tblword/getWordDetail", "get word id=wordId",
            "/app/evaluation/list", "list evaluation",
            "/app/evaluation/detail", "get evaluation id=evaluationId",
            "/eapClientAction.do?method=getScaleHistoryListByCard", "list history",
            "/eapClientAction.do?method=getScaleHistoryDetail", "get history testerCordId=testrecordId",
            "/eapClientAction.do?method=getEAPConsultorList", "list consultant",
            "/app/interest/type", "list interesttype",
            "/app/interest/test", "list interesttest typeId=typeId",
            "/app/interest/question", "list interestquestion testId=testId embed=options:interestoption:questionId=questionId",
            "/app/interest/result", "get interestresult testId=testId",
            "/app/appointment/saveAppointment", "add appointment",
    };
    static final String[] TIME_COLUMNS = {"createDate", "create_date", "createTime"};

    static HttpServer server;
    static File files = new File(System.getProperty("server.files", "stubs/server/files"));
    /** Where uploaded files are stored, each under the last part of the address that the reply names. */
    public static File uploads;
    static final java.util.concurrent.atomic.AtomicInteger uploaded = new java.util.concurrent.atomic.AtomicInteger();
    static final Map<String, JsonArray> tables = new HashMap<>();
    /** The last SMS code sent to each phone. */
    public static final Map<String, String> smsCodes = new HashMap<>();
    /** Requests that reached the stand-in: "_path" and then the parameters. */
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts once (port 0 picks a free one) and loads the seed (null: server.seed or the default); returns the port. */
    public static synchronized int start(int port, String seedPath) throws IOException {
        load(seedPath);
        return listen(port);
    }

    /** Starts once, keeping the tables as they are; returns the port. */
    public static synchronized int listen(int port) throws IOException {
        if (server == null) {
            uploads = File.createTempFile("standin", "");
            uploads.delete();
            uploads.mkdirs();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Replaces the tables with those of a seed file and forgets the requests and SMS codes. */
    public static void load(String seedPath) throws IOException {
        if (seedPath == null) seedPath = System.getProperty("server.seed", "stubs/server/seed.json");
        try (Reader r = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            load(r);
        }
    }

    public static void loadJson(String seedJson) {
        load(new StringReader(seedJson));
    }

    static synchronized void load(Reader seed) {
        tables.clear();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(seed).getAsJsonObject().entrySet())
            if (e.getValue().isJsonArray()) tables.put(e.getKey(), e.getValue().getAsJsonArray());
        smsCodes.clear();
        requests.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("stand-in on 127.0.0.1:" + port);
        synchronized (StandInServer.class) {
            try {
                StandInServer.class.wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("_path", path);
            entry.putAll(p);
            requests.add(entry);
            int f = path.indexOf("/files/"), u = path.indexOf("/upload/");
            if (f >= 0 || u >= 0) {
                File file = f >= 0 ? new File(files, path.substring(f + 7)) : new File(uploads, path.substring(u + 8));
                out = file.isFile() ? read(new FileInputStream(file)) : new byte[0];
                status = file.isFile() ? 200 : 404;
                type = mime(file.getName());
            } else {
                out = route(path, p).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = reply(500, "stand-in error: " + e, null).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static synchronized JsonObject route(String path, Map<String, String> p) {
        String key = "", spec = null;
        for (int i = 0; i < ROUTES.length; i += 2) {
            String k = ROUTES[i];
            int q = k.indexOf('?');
            boolean hit = q < 0 ? path.endsWith(k) : path.endsWith(k.substring(0, q)) && k.substring(q + 8).equals(p.get("method"));
            if (hit && k.length() > key.length()) {
                key = k;
                spec = ROUTES[i + 1];
            }
        }
        if (spec == null) return reply(404, "unknown path " + path, null);
        JsonObject first = null;
        for (String op : spec.split(" ; ")) {
            JsonObject r = op(op.trim().split(" +"), p);
            if (first == null) first = r;
            if (r.get("code").getAsInt() != 0) return r;
            if (r.get("data").isJsonObject())
                for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("data").entrySet()) p.put("." + e.getKey(), str(e.getValue()));
        }
        return first;
    }

    static JsonObject op(String[] t, Map<String, String> p) {
        String op = t[0];
        JsonArray rows = table(t.length > 1 ? t[1] : "none");
        List<String[]> filters = new ArrayList<>(), sets = new ArrayList<>(), aliases = new ArrayList<>(), joins = new ArrayList<>(), embeds = new ArrayList<>();
        List<String> incs = new ArrayList<>();
        List<String[]> decs = new ArrayList<>(), counts = new ArrayList<>();
        String sort = null, data = null, fail = null, than = null;
        boolean all = false, sms = false;
        for (int i = 2; i < t.length; i++) {
            String s = t[i];
            if (s.startsWith("join=")) joins.add(s.substring(5).split(":", 2));
            else if (s.startsWith("embed=")) embeds.add(s.substring(6).split(":"));
            else if (s.startsWith("sort=")) sort = s.substring(5);
            else if (s.startsWith("data=")) data = s.substring(5);
            else if (s.startsWith("fail=")) fail = s.substring(5);
            else if (s.startsWith("than=")) than = s.substring(5);
            else if (s.startsWith("count=")) counts.add(s.substring(6).split(":", 3));
            else if (s.startsWith("sum=")) {
                String[] a = s.substring(4).split(":", 4);
                counts.add(new String[]{a[0], a[1], a[3], a[2]});
            } else if (s.startsWith("in=")) filters.add(new String[]{s.substring(3, s.indexOf(':')), "in", s.substring(s.indexOf(':') + 1)});
            else if (s.equals("*")) all = true;
            else if (s.equals("sms")) sms = true;
            else if (s.endsWith("++")) incs.add(s.substring(0, s.length() - 2));
            else if (s.contains("-=")) decs.add(s.split("-="));
            else if (s.contains(":=")) sets.add(new String[]{s.substring(0, s.indexOf(":=")), null, s.substring(s.indexOf(":=") + 2)});
            else if (s.contains("==")) filters.add(new String[]{s.substring(0, s.indexOf("==")), "==", s.substring(s.indexOf("==") + 2)});
            else if (s.contains("~")) filters.add(new String[]{s.substring(0, s.indexOf('~')), "~", s.substring(s.indexOf('~') + 1)});
            else if (s.contains("<")) sets.add(new String[]{s.substring(0, s.indexOf('<')), s.substring(s.indexOf('<') + 1), null});
            else if (s.contains("@")) aliases.add(s.split("@"));
            else filters.add(new String[]{s.substring(0, s.indexOf('=')), "=", s.substring(s.indexOf('=') + 1)});
        }
        List<JsonObject> found = sources(joins, p);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : rows)
            if (matches(e.getAsJsonObject(), filters, p, !op.equals("list"))) hits.add(e.getAsJsonObject());
        switch (op) {
            case "list": {
                if (sort != null) sort(hits, sort);
                int num = num(p.get("pageNum")), size = num(p.get("pageSize"));
                if (size > 0) hits = hits.subList(Math.min(hits.size(), Math.max(num - 1, 0) * size), Math.min(hits.size(), Math.max(num, 1) * size));
                JsonArray out = new JsonArray();
                for (JsonObject r : hits) out.add(count(show(r, aliases, found, embeds), r, counts, p));
                return reply(0, "成功", out);
            }
            case "get":
            case "login": {
                if (hits.isEmpty()) return reply(1, fail != null ? fail : "记录不存在", null);
                JsonObject r = count(show(hits.get(0), aliases, found, embeds), hits.get(0), counts, p);
                JsonObject reply = reply(0, "成功", data != null ? value(r.get(data)) : r);
                if (op.equals("login")) {
                    JsonArray v = table("version");
                    reply.add("version", v.size() > 0 ? v.get(0) : new JsonObject());
                }
                return reply;
            }
            case "add": {
                JsonObject template = rows.size() > 0 ? rows.get(0).getAsJsonObject() : new JsonObject();
                JsonObject row = new JsonObject();
                for (Map.Entry<String, JsonElement> c : template.entrySet()) {
                    JsonElement v = find(found, c.getKey());
                    row.add(c.getKey(), v != null ? v : empty(c.getValue()));
                }
                for (String[] a : aliases) {
                    JsonElement v = find(found, a[1]);
                    if (v != null) row.add(a[0], v);
                }
                for (Map.Entry<String, String> e : p.entrySet()) put(row, template, e.getKey(), e.getValue());
                set(row, template, sets, p);
                long id = 0;
                for (JsonElement e : rows) id = Math.max(id, num(str(e.getAsJsonObject().get("id"))));
                row.addProperty("id", id + 1);
                long now = System.currentTimeMillis();
                boolean timed = false;
                for (String c : TIME_COLUMNS)
                    if (template.has(c)) {
                        timed = true;
                        JsonElement old = template.get(c);
                        row.add(c, old.isJsonPrimitive() && old.getAsJsonPrimitive().isString() && num(old.getAsString()) == 0 && !"0".equals(old.getAsString())
                                ? new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now))) : typed(old, "" + now));
                    }
                if (!timed) row.addProperty("createDate", now);
                JsonArray newest = new JsonArray();
                newest.add(row);
                newest.addAll(rows);
                tables.put(t[1], newest);
                JsonObject r = show(row, new ArrayList<String[]>(), new ArrayList<JsonObject>(), embeds);
                return reply(0, "成功", data != null ? value(r.get(data)) : r);
            }
            case "update": {
                if (hits.isEmpty() && fail != null) return reply(1, fail, null);
                if (sms && (hits.isEmpty() || !String.valueOf(p.get("msgCode")).equals(smsCodes.get(str(hits.get(0).get("phone"))))))
                    return reply(1, "验证码错误", null);
                for (JsonObject r : hits) {
                    if (all) for (Map.Entry<String, String> e : p.entrySet()) if (r.has(e.getKey())) put(r, r, e.getKey(), e.getValue());
                    set(r, r, sets, p);
                    for (String c : incs) r.addProperty(c, num(str(r.get(c))) + 1);
                    for (String[] d : decs) r.addProperty(d[0], num(str(r.get(d[0]))) - num(p.get(d[1])));
                }
                return reply(0, "成功", data != null && !hits.isEmpty() ? value(hits.get(0).get(data)) : new JsonPrimitive(hits.size()));
            }
            case "delete": {
                for (JsonObject r : hits) rows.remove(r);
                return reply(0, "成功", new JsonPrimitive(hits.size()));
            }
            case "sync":
                return reply(hits.size() > num(p.get(than)) ? 6000 : 6001, "成功", new JsonPrimitive(hits.size()));
            case "sms": {
                String code = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(p.get("phone"), code);
                System.out.println("SMS to " + p.get("phone") + ": " + code);
                return reply(0, "成功", new JsonPrimitive(""));
            }
            default:
                return reply(500, "bad route op " + op, null);
        }
    }

    static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonPrimitive("") : data);
        return o;
    }

    static JsonArray table(String name) {
        JsonArray rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new JsonArray());
        return rows;
    }

    static boolean matches(JsonObject row, List<String[]> filters, Map<String, String> p, boolean strict) {
        for (String[] f : filters) {
            if (f[1].equals("in")) {
                String[] in = f[2].split(":", 3);
                boolean any = false;
                for (JsonElement e : table(in[0]))
                    any |= str(e.getAsJsonObject().get(in[1])).equals(str(row.get(f[0]))) && matches(e.getAsJsonObject(), filters(in[2]), p, true);
                if (!any) return false;
                continue;
            }
            String want = f[1].equals("==") ? f[2] : p.get(f[2]);
            if (want == null || want.isEmpty()) {
                if (strict) return false;
                continue;
            }
            String have = str(row.get(f[0]));
            if (f[1].equals("~")) {
                if (!have.contains(want)) return false;
            } else {
                boolean any = false;
                for (String w : want.split(",")) any |= w.trim().equals(have);
                if (!any) return false;
            }
        }
        return true;
    }

    /** Rows named by join=table:col=param,... (the first match of each). */
    static List<JsonObject> sources(List<String[]> joins, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] j : joins) {
            List<String[]> fs = new ArrayList<>();
            for (String c : j[1].split(",")) fs.add(new String[]{c.split("=")[0], "=", c.split("=")[1]});
            for (JsonElement e : table(j[0]))
                if (matches(e.getAsJsonObject(), fs, p, true)) {
                    out.add(e.getAsJsonObject());
                    break;
                }
        }
        return out;
    }

    /** A copy of the row for a reply: joined fields it lacks, aliases, nested rows; no password. */
    static JsonObject show(JsonObject row, List<String[]> aliases, List<JsonObject> joined, List<String[]> embeds) {
        JsonObject r = row.deepCopy();
        for (JsonObject j : joined)
            for (Map.Entry<String, JsonElement> e : j.entrySet()) if (!r.has(e.getKey())) r.add(e.getKey(), e.getValue());
        for (String[] a : aliases) if (r.has(a[1])) r.add(a[0], r.get(a[1]));
        for (String[] e : embeds) {
            JsonArray kids = new JsonArray();
            String[] on = e.length > 2 ? (e[2] + "=id").split("=") : null;
            for (JsonElement k : table(e[1]))
                if (on == null || str(k.getAsJsonObject().get(on[0])).equals(str(r.get(on[1])))) kids.add(k.deepCopy());
            r.add(e[0], kids);
        }
        r.remove("password");
        return r;
    }

    static JsonObject count(JsonObject out, JsonObject row, List<String[]> counts, Map<String, String> p) {
        for (String[] c : counts) {
            Map<String, String> q = new HashMap<>(p);
            for (Map.Entry<String, JsonElement> e : row.entrySet()) q.put("." + e.getKey(), str(e.getValue()));
            List<String[]> fs = filters(c[2]);
            int n = 0;
            for (JsonElement e : table(c[1])) if (matches(e.getAsJsonObject(), fs, q, true)) n += c.length > 3 ? num(str(e.getAsJsonObject().get(c[3]))) : 1;
            out.addProperty(c[0], n);
        }
        return out;
    }

    static List<String[]> filters(String spec) {
        List<String[]> fs = new ArrayList<>();
        for (String f : spec.split(","))
            fs.add(f.contains("==") ? new String[]{f.substring(0, f.indexOf("==")), "==", f.substring(f.indexOf("==") + 2)} : new String[]{f.split("=")[0], "=", f.split("=")[1]});
        return fs;
    }

    /** A field of the joined rows, by name or by the same name without case and underscores. */
    static JsonElement find(List<JsonObject> found, String name) {
        for (JsonObject o : found)
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                if (e.getKey().replace("_", "").equalsIgnoreCase(name.replace("_", "")) && !e.getKey().equals("password")) return e.getValue();
        return null;
    }

    static void set(JsonObject row, JsonObject template, List<String[]> sets, Map<String, String> p) {
        for (String[] s : sets) {
            String v = s[2];
            if (s[1] != null && s[1].endsWith("*")) {
                Map<String, String> parts = new TreeMap<>();
                for (Map.Entry<String, String> e : p.entrySet())
                    if (e.getKey().startsWith(s[1].substring(0, s[1].length() - 1))) parts.put(e.getKey(), e.getValue());
                v = parts.isEmpty() ? null : String.join(";", parts.values());
            } else if (s[1] != null) v = p.get(s[1]);
            if (v != null) put(row, template, s[0], v);
        }
    }

    static void put(JsonObject row, JsonObject template, String col, String value) {
        if (col.isEmpty() || col.startsWith(".")) return;
        row.add(col, typed(template.get(col), value));
    }

    /** The value in the type of the template's column: numbers (dates as ms) or text. */
    static JsonElement typed(JsonElement like, String v) {
        if (like != null && like.isJsonPrimitive() && like.getAsJsonPrimitive().isNumber()) {
            try {
                return new JsonPrimitive(v.contains(".") ? (Number) Double.parseDouble(v) : (Number) Long.parseLong(v));
            } catch (NumberFormatException e) {
                try {
                    return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v).getTime());
                } catch (ParseException ignored) {
                }
            }
        }
        return new JsonPrimitive(v);
    }

    static JsonElement empty(JsonElement like) {
        if (like.isJsonArray()) return new JsonArray();
        if (like.isJsonObject()) return new JsonObject();
        if (like.isJsonPrimitive() && like.getAsJsonPrimitive().isNumber()) return new JsonPrimitive(0);
        if (like.isJsonPrimitive() && like.getAsJsonPrimitive().isBoolean()) return new JsonPrimitive(false);
        return like.isJsonNull() ? JsonNull.INSTANCE : new JsonPrimitive("");
    }

    static void sort(List<JsonObject> rows, String col) {
        final boolean desc = col.startsWith("-");
        final String c = desc ? col.substring(1) : col;
        Collections.sort(rows, (a, b) -> {
            int d = Double.compare(Double.parseDouble("0" + str(a.get(c)).replaceAll("[^0-9.]", "")), Double.parseDouble("0" + str(b.get(c)).replaceAll("[^0-9.]", "")));
            return desc ? -d : d;
        });
    }

    static JsonElement value(JsonElement e) {
        return e == null ? new JsonPrimitive("") : e;
    }

    static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    // Parameters from the query string and the body (urlencoded or multipart; files are stored and
    // their URL is the value); other bodies are ignored.
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String latin = new String(body, StandardCharsets.ISO_8859_1);
        if (type.startsWith("application/x-www-form-urlencoded")) decode(latin, p);
        else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : latin.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head), content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(headers, "name"), file = attr(headers, "filename");
                if (name == null) continue;
                if (file == null) {
                    p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    String stored = uploaded.incrementAndGet() + "_" + new File(file).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                    try (OutputStream os = new FileOutputStream(new File(uploads, stored))) {
                        os.write(content.getBytes(StandardCharsets.ISO_8859_1));
                    }
                    p.put(name, "http://files.example-union.cn/upload/" + stored);
                }
            }
        }
        return p;
    }

    static String attr(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static void decode(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) continue;
            p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".pdf") ? "application/pdf"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : n.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
    }
}
