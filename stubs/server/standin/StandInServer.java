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
import java.util.Calendar;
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
 * col=param filter (a comma list matches any; param+N adds N to its number; md5(col) hashes the row's value),
 * col==value filter, col~param contains, col>=param and col<=param compare numbers, a|b either filter,
 * col<param set from a param (param* joins several files with ";"), col:=value set, col++ add one,
 * col-=param subtract a param's number,
 * * set every param that names a column, a@b field a from field b, join=table:col=param,...
 * (fields from that row), embed=field:table[:childCol[=rowCol]] (rows nested), sort=[-]col,
 * data=col (reply that field only), fail=msg, sms (msgCode must match), than=param (sync),
 * count=field:table:filters (list: field = how many rows of table match; ".col" names the row's field),
 * sum=field:table:col:filters (list, get: field = the sum of col over those rows), concat=field:table:col:filters
 * (their col joined by commas), avg=field:table:col:span:filters (span 7d, 12m or 1m: field1..fieldN, or field for one,
 * = the average of col over the rows of each of the last N days or months by their createDate),
 * in=col:table:childCol:filters (rows whose col is the childCol of a matching row of table),
 * each=col<param,... (add: one row per comma piece of the params), ids=col:table:idCol:groupCol=rowCol (add: col, a run
 * of idCol values of table's rows whose groupCol is the row's rowCol, written without a separator, gives a row each);
 * a later op reads the previous reply's fields as ".col". A path ending "?param=value" serves only that value.
 */
public class StandInServer {
    // likes (addTblLike) and comments of a circle post, whose infoTypes follow its mediaType
    static final String CIRCLE = "count=likeCount:like:infoId=.id,infoType=.mediaType+7 count=isLike:like:infoId=.id,infoType=.mediaType+7,userId=userId"
            + " concat=photo:like:photo:infoId=.id,infoType=.mediaType+7 count=commentCount:comment:infoId=.id,infoType=.mediaType+1";
    static final String MUSIC = "count=isFavious:musicfav:musicId=.id,userId=userId";
    static final String BOOK = "count=likeCount:like:infoId=.id,infoType==6 count=unLikeCount:like:infoId=.id,infoType==7 count=isLike:like:infoId=.id,infoType==6,userId=userId"
            + " count=isUnLike:like:infoId=.id,infoType==7,userId=userId count=isfavious:ebookfav:ebookId=.id,userId=userId";
    static final String[] ROUTES = {
            // user (app.Http)
            "/user/login", "login user phone=phone password=password embed=enterModularObjes:module fail=手机号或密码错误",
            "/user/resetPwd", "update user userEmail=email password=oldPwd password<newPwd fail=原密码错误",
            "/user/sendSms", "sms",
            "/user/register", "update user phone=phone sms password<password fail=该手机号不是会员",
            "/user/forgetPwd", "update user phone=phone sms password<password fail=该手机号未激活",
            "/user/updatePhone", "update user userId=userId md5(password)=password sms phone<phone fail=密码错误",
            "/user/getInfo", "get user userId=userId embed=enterModularObjes:module",
            "/user/updateInfo", "update user userId=userId thirdDeptmentId<deptmentId *",
            "/user/uploadHead", "update user userId=userId photo<photo userPhoto<photo data=photo",
            "/user/addAdvice", "add advice",
            "/dept/getDepartment", "list dept type=type deptParentId=deptParentId embed=child:dept:deptParentId",
            "/dept/getDepartUserInfo", "list user thirdDeptmentId=deptmentId count=isFriend:friend:userId=userId,friendId=.userId,friendStatus==1",
            "/modular/findCollect", "list module in=id:collect:appId:userId=userId",
            "/modular/updateCollect?isCollect=1", "delete collect userId=userId appId=appId ; add collect each=appId<appId",
            "/modular/updateCollect?isCollect=0", "delete collect userId=userId appId=appId",
            "/modular/getModulareAppList", "list module modular_level==1 isJoin==1",
            "/recommend/getRecommend", "list recommend",
            "/recommend/findNinePic", "list ninepic",
            "/exercise/getExerciseNotice", "get exercise id=Id count=like_count:like:infoId=.id,infoType=IntoType count=unlike_count:like:infoId=.id,infoType=IntoType+1"
                    + " count=isLike:like:infoId=.id,infoType=IntoType,userId=userId count=isUnLike:like:infoId=.id,infoType=IntoType+1,userId=userId",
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
            "/media/getMediaList", "list circle " + CIRCLE,
            "/media/getMediaList?type=0", "list circle userId=userId|in=userId:friend:friendId:userId=userId,friendStatus==1 " + CIRCLE,
            "/media/getMediaByUserId", "list circle userId=userId " + CIRCLE,
            "/media/deleteMedia", "delete circle id=id userId=userId",
            "/media/addMedia", "add circle join=user:userId=userId photo:= deptName@thirdDepmentName userTitleShow@titleShow mediaUrl<file",
            "/media/addMediaPic", "add circle join=user:userId=userId photo:= deptName@thirdDepmentName userTitleShow@titleShow mediaUrl<messagePhoto*",
            "/share/addShare", "add share",
            "/comment/selectcomment", "list comment infoId=infoId infoType=infoType",
            "/comment/addcomment", "add comment join=user:userId=userId",
            "/tblAdvisory/addTblLike", "delete like userId=userId infoId=infoId infoType=infoType ; add like join=user:userId=userId photo@photo",
            "/mood/getIndividualMood", "list user userId=userId avg=mood:mood:userMood:7d:userId=userId",
            "/mood/getIndividualMood12", "list user userId=userId avg=mood:mood:userMood:12m:userId=userId",
            "/mood/localMonthAverage", "get user userId=userId avg=average:mood:userMood:1m: data=average",
            "/mood/saveTblUserMood", "update user userId=userId userMood<userMood ; add mood",
            "/TblMusic/getMusicListByType", "list musictype",
            "/TblMusic/getMusicList", "list music typeNo=typeNo " + MUSIC,
            "/TblMusic/getMusicFavious", "list music in=id:musicfav:musicId:userId=userId " + MUSIC,
            "/TblMusic/addMusicFavious", "delete musicfav userId=userId musicId=musicId ; add musicfav",
            "/TblMusic/cancelMusicFavious", "delete musicfav userId=userId musicId=musicId",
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
            "/ebook/getEbookList", "list ebook ebookHot=hot id=ebookId " + BOOK,
            "/ebook/getEbookList?favious=1", "list ebook ebookHot=hot id=ebookId in=id:ebookfav:ebookId:userId=userId " + BOOK,
            "/ebook/deleteFavious", "delete ebookfav userId=userId ebookId=ebookId",
            "/ebookfavious/addEbookFavious", "delete ebookfav userId=userId ebookId=ebookId ; add ebookfav",
            "/ebooklist/getEbookList", "list chapter ebook_id=ebookId sort=ebook_list_index",
            "/ebooklist/getEbookContent", "list chapter ebook_id=ebookId ebook_list_id=ebookListId",
            // legal aid
            "/tblAdvisory/getLowList", "list law",
            "/tblAdvisory/getLowDetail", "get law id=lowId embed=lowHelperList:lawyer:typeName=lowTypeName",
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
            "/empwelfare/addUserEmpwelfare", "get user userId=userId score>=score fail=积分不足 ; get welfare id=empId welfare_count>=count fail=库存不足 ; add exchange join=welfare:id=empId join=user:userId=userId user_id<userId welfare_id<empId welfare_count<count welfare_score<score ; update user userId=userId score-=score ; update welfare id=empId welfare_count-=count ; update welfarehome id=empId type==1 w_count-=count",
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
            // a ballot per vote or questionnaire sent, an answer per entry or chosen option
            "/eapexam/getEapEnterList", "list exam exam_type==1 count=countR:ballot:eapExamId=.id",
            "/eapexam/getEapQuesList", "list exam exam_type==2 count=countR:ballot:eapExamId=.id",
            "/eapexam/getEapEnterById", "list exam id=infoId count=countR:ballot:eapExamId=.id",
            "/eapexamination/getEapExaminationList", "list examination eapexam_id=eapexamId sort=-countR count=countR:answer:examinationId=.id count=isPoint:answer:examinationId=.id,userId=userId",
            "/eapexamination/getEapExaminationDetail", "get examination id=examinationId",
            "/eapexamination/addEapExamResult", "add ballot ; add answer each=examinationId<eapExaminationIds,itemId<eapItemIds ids=itemId:item:id:examinationId=examinationId",
            "/eapexamination/getItemByExaminationId", "list examination eapexam_id=eapexamId examinationId@id examinationName@examination_name embed=options:item:examinationId",
            "/eapexamination/findEapexamResult", "list item examinationId=examination_id count=resultCnt:answer:itemId=.id count=sumResultCnt:answer:examinationId=.examinationId",
            // theme activities, model workers, message board
            "/doing/findDoingList", "list doing count=isUp:signup:doingId=.id,userId=userId",
            "/doing/findMyDoingList", "list doing in=id:signup:doingId:userId=userId count=isUp:signup:doingId=.id,userId=userId",
            "/doing/addSignup", "add signup ; update doing id=doingId signupCnt++",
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
            "/app/interest/result", "get interestresult testId=testId minScore<=score maxScore>=score",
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
            int eq = k.indexOf('=', q + 1);
            boolean hit = q < 0 ? path.endsWith(k) : path.endsWith(k.substring(0, q)) && k.substring(eq + 1).equals(p.get(k.substring(q + 1, eq)));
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
        String sort = null, data = null, fail = null, than = null, each = null;
        String[] ids = null;
        boolean all = false, sms = false;
        for (int i = 2; i < t.length; i++) {
            String s = t[i];
            if (s.contains("|") || s.contains(">=") || s.contains("<=") || s.startsWith("in=")) filters.add(filter(s));
            else if (s.startsWith("join=")) joins.add(s.substring(5).split(":", 2));
            else if (s.startsWith("embed=")) embeds.add(s.substring(6).split(":"));
            else if (s.startsWith("sort=")) sort = s.substring(5);
            else if (s.startsWith("data=")) data = s.substring(5);
            else if (s.startsWith("fail=")) fail = s.substring(5);
            else if (s.startsWith("than=")) than = s.substring(5);
            else if (s.startsWith("each=")) each = s.substring(5);
            else if (s.startsWith("ids=")) ids = s.substring(4).split(":");
            else if (s.startsWith("count=")) {
                String[] a = s.substring(6).split(":", 3);
                counts.add(new String[]{a[0], a[1], a[2], null, "count"});
            } else if (s.startsWith("sum=") || s.startsWith("concat=") || s.startsWith("avg=")) {
                String kind = s.substring(0, s.indexOf('='));
                String[] a = s.substring(kind.length() + 1).split(":", kind.equals("avg") ? 5 : 4);
                counts.add(new String[]{a[0], a[1], a[a.length - 1], a[2], kind, a.length > 4 ? a[3] : null});
            } else if (s.equals("*")) all = true;
            else if (s.equals("sms")) sms = true;
            else if (s.endsWith("++")) incs.add(s.substring(0, s.length() - 2));
            else if (s.contains("-=")) decs.add(s.split("-="));
            else if (s.contains(":=")) sets.add(new String[]{s.substring(0, s.indexOf(":=")), null, s.substring(s.indexOf(":=") + 2)});
            else if (s.contains("==") || s.contains("~")) filters.add(filter(s));
            else if (s.contains("<")) sets.add(new String[]{s.substring(0, s.indexOf('<')), s.substring(s.indexOf('<') + 1), null});
            else if (s.contains("@")) aliases.add(s.split("@"));
            else filters.add(filter(s));
        }
        List<JsonObject> found = sources(joins, p);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : rows)
            if (matches(e.getAsJsonObject(), filters, p, !op.equals("list"))) hits.add(e.getAsJsonObject());
        switch (op) {
            case "list": {
                List<JsonObject> shown = new ArrayList<>();
                for (JsonObject r : hits) shown.add(count(show(r, aliases, found, embeds), r, counts, p));
                if (sort != null) sort(shown, sort);
                int num = num(p.get("pageNum")), size = num(p.get("pageSize"));
                if (size > 0) shown = shown.subList(Math.min(shown.size(), Math.max(num - 1, 0) * size), Math.min(shown.size(), Math.max(num, 1) * size));
                JsonArray out = new JsonArray();
                for (JsonObject r : shown) out.add(r);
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
                List<JsonObject> made = expand(row, each, ids, p);
                for (JsonObject r : made) {
                    r.addProperty("id", ++id);
                    newest.add(r);
                }
                newest.addAll(rows);
                tables.put(t[1], newest);
                JsonObject r = show(made.isEmpty() ? row : made.get(0), new ArrayList<String[]>(), new ArrayList<JsonObject>(), embeds);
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
            if (f[1].equals("|")) {
                boolean any = false;
                for (String a : f[2].split("\\|")) any |= matches(row, Collections.singletonList(filter(a)), p, strict);
                if (!any) return false;
                continue;
            }
            if (f[1].equals("in")) {
                String[] in = f[2].split(":", 3);
                boolean any = false;
                for (JsonElement e : table(in[0]))
                    any |= str(e.getAsJsonObject().get(in[1])).equals(str(row.get(f[0]))) && matches(e.getAsJsonObject(), filters(in[2]), p, true);
                if (!any) return false;
                continue;
            }
            String want = f[1].equals("==") ? f[2] : param(f[2], p);
            if (want == null || want.isEmpty()) {
                if (strict) return false;
                continue;
            }
            String have = f[0].startsWith("md5(") ? md5(str(row.get(f[0].substring(4, f[0].length() - 1)))) : str(row.get(f[0]));
            if (f[1].equals("~")) {
                if (!have.contains(want)) return false;
            } else if (f[1].equals(">=") || f[1].equals("<=")) {
                int d = Double.compare(dbl(have), dbl(want));
                if (f[1].equals(">=") ? d < 0 : d > 0) return false;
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

    /** The fields of count=, sum=, concat= and avg= ({field, table, filters, col, kind, span}). */
    static JsonObject count(JsonObject out, JsonObject row, List<String[]> counts, Map<String, String> p) {
        Map<String, String> q = new HashMap<>(p);
        for (Map.Entry<String, JsonElement> e : row.entrySet()) q.put("." + e.getKey(), str(e.getValue()));
        for (String[] c : counts) {
            List<String[]> fs = filters(c[2]);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : table(c[1])) if (matches(e.getAsJsonObject(), fs, q, true)) rows.add(e.getAsJsonObject());
            if (c[4].equals("avg")) {
                average(out, c, rows);
                continue;
            }
            int n = 0;
            List<String> values = new ArrayList<>();
            for (JsonObject r : rows) {
                n += c[4].equals("sum") ? num(str(r.get(c[3]))) : 1;
                values.add(str(r.get(c[3])));
            }
            if (c[4].equals("concat")) out.addProperty(c[0], String.join(",", values));
            else out.addProperty(c[0], n);
        }
        return out;
    }

    /** The average of col (one decimal, 0 for none) over the rows of each of the last N days or months. */
    static void average(JsonObject out, String[] c, List<JsonObject> rows) {
        int n = num(c[5].substring(0, c[5].length() - 1)), unit = c[5].endsWith("d") ? Calendar.DAY_OF_MONTH : Calendar.MONTH;
        Calendar start = Calendar.getInstance();
        if (unit == Calendar.MONTH) start.set(Calendar.DAY_OF_MONTH, 1);
        for (int f : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) start.set(f, 0);
        start.add(unit, 1 - n);
        for (int i = 1; i <= n; i++) {
            long from = start.getTimeInMillis();
            start.add(unit, 1);
            double sum = 0;
            int k = 0;
            for (JsonObject r : rows) {
                JsonElement t = typed(new JsonPrimitive(0), str(r.get("createDate")));
                long time = t.getAsJsonPrimitive().isNumber() ? t.getAsLong() : 0;
                if (time >= from && time < start.getTimeInMillis()) {
                    sum += dbl(str(r.get(c[3])));
                    k++;
                }
            }
            out.addProperty(n > 1 ? c[0] + i : c[0], k == 0 ? 0 : Math.round(sum / k * 10) / 10.0);
        }
    }

    /** The rows that an add of each= makes: one per comma piece, and with ids= one per id of a run. */
    static List<JsonObject> expand(JsonObject row, String each, String[] ids, Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        if (each == null) {
            out.add(row);
            return out;
        }
        String[] cols = each.split(",");
        String first = p.get(cols[0].split("<")[1]);
        for (int i = 0; first != null && !first.isEmpty() && i < first.split(",").length; i++) {
            JsonObject r = row.deepCopy();
            for (String c : cols) {
                String v = p.get(c.split("<")[1]);
                String[] pieces = v == null ? new String[0] : v.split(",");
                r.addProperty(c.split("<")[0], i < pieces.length ? pieces[i].trim() : "");
            }
            String run = ids == null ? "" : str(r.get(ids[0]));
            if (run.isEmpty()) {
                out.add(r);
                continue;
            }
            List<String> known = new ArrayList<>();
            String[] on = ids[3].split("=");
            for (JsonElement e : table(ids[1]))
                if (str(e.getAsJsonObject().get(on[0])).equals(str(r.get(on[1])))) known.add(str(e.getAsJsonObject().get(ids[2])));
            Collections.sort(known, (a, b) -> b.length() - a.length());
            for (int k = 0; k < run.length(); ) {
                String id = null;
                for (String c : known)
                    if (!c.isEmpty() && run.startsWith(c, k)) {
                        id = c;
                        break;
                    }
                if (id == null) {
                    k++;
                    continue;
                }
                JsonObject one = r.deepCopy();
                one.addProperty(ids[0], id);
                out.add(one);
                k += id.length();
            }
        }
        return out;
    }

    static List<String[]> filters(String spec) {
        List<String[]> fs = new ArrayList<>();
        for (String f : spec.split(",")) if (!f.isEmpty()) fs.add(filter(f));
        return fs;
    }

    /** One filter token as {col, kind, value}. */
    static String[] filter(String s) {
        if (s.contains("|")) return new String[]{"", "|", s};
        if (s.startsWith("in=")) return new String[]{s.substring(3, s.indexOf(':')), "in", s.substring(s.indexOf(':') + 1)};
        for (String kind : new String[]{">=", "<=", "==", "~", "="})
            if (s.contains(kind)) return new String[]{s.substring(0, s.indexOf(kind)), kind, s.substring(s.indexOf(kind) + kind.length())};
        throw new IllegalArgumentException("bad filter " + s);
    }

    /** A parameter's value; "name+N" adds N to its number. */
    static String param(String name, Map<String, String> p) {
        int plus = name.lastIndexOf('+');
        if (plus <= 0) return p.get(name);
        String v = p.get(name.substring(0, plus));
        return v == null || v.isEmpty() ? v : "" + (num(v) + num(name.substring(plus + 1)));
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

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
