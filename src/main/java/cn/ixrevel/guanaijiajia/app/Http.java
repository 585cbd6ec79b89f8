/*
 * Holds the server's base address, page URLs and endpoint paths, and sends three user requests
 * itself. Login, Resetpwd and SendSMS each build an xUtils RequestParams for HOST plus a fixed
 * path, add form fields to the body, and post it asynchronously through x.http(). The response
 * text or the error goes to the given callback. x.Ext.init must have run before any of these
 * calls.
 */
package cn.ixrevel.guanaijiajia.app;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Server addresses. The constants below HOST are paths that callers append to HOST.
 */
public class Http {
    public static final String HOST = "http://app.example-union.cn:8080/union";
    /**
     * Full page addresses that already include HOST, unlike the paths in the groups below.
     */
    public static final String H5_url = HOST + "/h5/exercise/list.html";
    /**
     * Ends with "userId=", so the caller appends the user id directly.
     */
    public static final String evaluationH5 = HOST + "/h5/evaluation/index.html?userId=";

    // user
    public static final String HTTP_GetInfo = "/user/getInfo";
    public static final String HTTP_postInfo = "/user/updateInfo";
    public static final String HTTP_UpPhone = "/user/updatePhone";
    public static final String upLoad_advice = "/user/addAdvice";
    public static final String upLoad_headPic = "/user/uploadHead";
    public static final String getDepartment = "/dept/getDepartment";
    public static final String getDepartUserInfo = "/dept/getDepartUserInfo";

    // modules and recommendations
    public static final String findCollect = "/modular/findCollect";
    public static final String updateCollect = "/modular/updateCollect";
    public static final String getModulareAppList = "/modular/getModulareAppList";
    public static final String getRecomment = "/recommend/getRecommend";
    public static final String findNinePic = "/recommend/findNinePic";
    public static final String getExerciseNotice = "/exercise/getExerciseNotice";
    public static final String getFindAllNewsEnter = "/news/getFindAllNewsEnter";
    public static final String getFindAllNewsSecondEnter = "/news/getFindAllNewsSecondEnter";

    // friends
    public static final String getFriendList = "/friend/getFriendList";
    public static final String addFriend = "/friend/addFriend";
    public static final String deleteFriend = "/friend/deleteFriend";
    public static final String getFriendsInfo = "/friend/getFriendsInfo";
    public static final String findSearchUser = "/friend/findSearchUser";
    public static final String getApplyList = "/friend/getApplyList";
    public static final String updateStatus = "/friend/updateStatus";
    public static final String updateFriend = "/friend/updateFriend";

    // friend circle
    public static final String CircleGetInfo = "/media/getMediaList";
    public static final String getMediaByUserId = "/media/getMediaByUserId";
    public static final String deleteMessage = "/media/deleteMedia";
    public static final String CirclePublish = "/media/addMedia";
    public static final String CirclePublish_pic = "/media/addMediaPic";
    /**
     * Likes use a path under /tblAdvisory, outside the /media group that the other friend-circle
     * constants use.
     */
    public static final String Praise = "/tblAdvisory/addTblLike";
    public static final String share = "/share/addShare";
    public static final String getMsgComment = "/comment/selectcomment";
    public static final String saveMsgComment = "/comment/addcomment";

    // mood and music
    public static final String IndividualMood = "/mood/getIndividualMood";
    public static final String IndividualMood12 = "/mood/getIndividualMood12";
    public static final String localmonthaverage = "/mood/localMonthAverage";
    public static final String saveTblUserMood = "/mood/saveTblUserMood";
    public static final String GET_MUSIC_LIST = "/TblMusic/getMusicList";
    public static final String GET_MUSIC_FAVIOUS = "/TblMusic/getMusicFavious";
    public static final String ADD_MUSIC_FAVIOUS = "/TblMusic/addMusicFavious";
    public static final String CANCEL_MUSIC_FAVIOUS = "/TblMusic/cancelMusicFavious";

    // health walk
    public static final String getHealthyStepWalkUrl = "/action/getHealthyStepWalkUrl";
    public static final String uptodayActionFriendsSteps = "/action/uptodayActionFriendsSteps";
    public static final String getActionDetailByActionid = "/jkpaction/getActionDetailByActionid";

    /**
     * The user argument is sent as the "phone" field, so it must be the phone number the account
     * was registered with.
     */
    public static void Login(String user, String pwd, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(HOST + "/user/login");
        params.addBodyParameter("phone", user);
        params.addBodyParameter("password", pwd);
        x.http().post(params, callback);
    }

    /**
     * The account is identified by the "email" field here, not by phone, and the old and new
     * passwords go in the same form body.
     */
    public static void Resetpwd(String email, String oldPwd, String newPwd, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(HOST + "/user/resetPwd");
        params.addBodyParameter("email", email);
        params.addBodyParameter("oldPwd", oldPwd);
        params.addBodyParameter("newPwd", newPwd);
        x.http().post(params, callback);
    }

    public static void SendSMS(String mobile, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(HOST + "/user/sendSms");
        // The body field is named "phone" even though the argument is called mobile.
        params.addBodyParameter("phone", mobile);
        x.http().post(params, callback);
    }
}
