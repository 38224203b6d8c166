/*
 * Turns JSON response text into typed wrapper objects with Gson, one public method per response
 * shape. Each method builds its own Gson, captures the full generic target type with an anonymous
 * TypeToken subclass, and returns whatever fromJson produces. No state is shared between calls, so
 * the methods can be called in any order. Most methods read into BaseBean2; getDataacount alone
 * reads into BaseBean.
 */
package net.velvovik.wed.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.velvovik.wed.bean.AcountDetailBean;
import net.velvovik.wed.bean.AppUser;
import net.velvovik.wed.bean.AppUserData;
import net.velvovik.wed.bean.BaseBean;
import net.velvovik.wed.bean.BaseBean2;
import net.velvovik.wed.bean.BcInformationBean;
import net.velvovik.wed.bean.BcRenZhengBean;
import net.velvovik.wed.bean.BcShowDataBean;
import net.velvovik.wed.bean.BcShowImgsListBean;
import net.velvovik.wed.bean.BcShowStoryListBean;
import net.velvovik.wed.bean.CCShowBean;
import net.velvovik.wed.bean.CcInformationBean;
import net.velvovik.wed.bean.CcShowPhotoEditingBean;
import net.velvovik.wed.bean.CcShowStoryListBean;
import net.velvovik.wed.bean.CollectionImageBean;
import net.velvovik.wed.bean.FriendListBean;
import net.velvovik.wed.bean.HomepageBCCShowBean;
import net.velvovik.wed.bean.JobListBean;
import net.velvovik.wed.bean.MineNumDataBean;
import net.velvovik.wed.bean.QiNiuTokenBean;
import net.velvovik.wed.bean.RecommendBcBean;

public class Parse {
    /**
     * 婚礼通知及婚礼信息
     */
    public BaseBean2<BcInformationBean> getBcInfor(String result) {
        // A new Gson is built on every call, so no configuration or cache carries over from one
        // parse to the next.
        Gson gson = new Gson();
        // The empty anonymous subclass keeps the type argument BcInformationBean at run time.
        // Passing BaseBean2.class instead would leave Gson with no element type, and the data
        // would come back as generic maps.
        Type type = new TypeToken<BaseBean2<BcInformationBean>>() {
        }.getType();
        // fromJson returns null for null or empty input and throws JsonSyntaxException on
        // malformed text. Nothing is caught here, so callers must handle both the null result and
        // the exception.
        BaseBean2<BcInformationBean> info = gson.fromJson(result, type);
        return info;
    }

    /*
     * 宾客列表
     */
    public BaseBean2<FriendListBean> getFriendList(String result) {
        Gson gson = new Gson();
        // Every method repeats these same three steps. A new response type needs only the type
        // argument changed in both the TypeToken and the return type, and the two must match.
        Type type = new TypeToken<BaseBean2<FriendListBean>>() {
        }.getType();
        BaseBean2<FriendListBean> info = gson.fromJson(result, type);
        return info;

    }

    /*
     * 新娘新郎信息
     */
    public BaseBean2<CcInformationBean> getCcInfor(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<CcInformationBean>>() {
        }.getType();
        BaseBean2<CcInformationBean> info = gson.fromJson(result,
                type);
        return info;
    }

    /*
     * 收支明细
     */
    public BaseBean<AcountDetailBean> getDataacount(String result) {
        Gson gson = new Gson();
        // This is the only method that reads into BaseBean rather than BaseBean2, so the response
        // must follow BaseBean's field layout.
        Type type = new TypeToken<BaseBean<AcountDetailBean>>() {
        }.getType();
        BaseBean<AcountDetailBean> info = gson.fromJson(result, type);
        return info;
    }

    /**
     * 我分享的秀
     */
    public BaseBean2<CCShowBean> getUgc(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<CCShowBean>>() {
        }.getType();
        BaseBean2<CCShowBean> info = gson.fromJson(result, type);
        return info;
    }

    /**
     * 婚礼人证信息
     */
    public BaseBean2<BcRenZhengBean> getBcRenZhengInformation(
            String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<BcRenZhengBean>>() {
        }.getType();
        BaseBean2<BcRenZhengBean> info = gson.fromJson(result,
                type);
        return info;
    }

    /**
     * 婚礼秀列表
     */
    public BaseBean2<BcShowDataBean> getBcShow(String result) {
        Gson gson = new Gson();
        // BcShowDataBean is read as one object, not a list, so the payload here must be a JSON
        // object.
        Type type = new TypeToken<BaseBean2<BcShowDataBean>>() {
        }.getType();
        BaseBean2<BcShowDataBean> info = gson.fromJson(result, type);
        return info;
    }

    // 获取七牛的token值

    public BaseBean2<QiNiuTokenBean> getToken(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<QiNiuTokenBean>>() {
        }.getType();
        BaseBean2<QiNiuTokenBean> info = gson.fromJson(result, type);
        return info;

    }

    /**
     * 婚礼秀中的新郎 新娘
     */
    public BaseBean2<CcShowPhotoEditingBean> getCcShowPhotoEding(
            String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<CcShowPhotoEditingBean>>() {
        }.getType();
        BaseBean2<CcShowPhotoEditingBean> info = gson.fromJson(result,
                type);
        return info;
    }

    public BaseBean2<String> saveUgc(String result) {
        Gson gson = new Gson();
        // The payload type is plain String. Gson turns a JSON number or boolean there into its
        // text, but an object or array in that place makes fromJson throw.
        Type type = new TypeToken<BaseBean2<String>>() {
        }.getType();
        BaseBean2<String> info = gson.fromJson(result, type);
        return info;
    }

    /**
     * 根据秀ID获取照片列表
     */
    public BaseBean2<BcShowImgsListBean> getBcPhotoById(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<BcShowImgsListBean>>() {
        }.getType();
        BaseBean2<BcShowImgsListBean> info = gson.fromJson(result,
                type);
        return info;
    }


    /**
     * 个人页面中账户信息
     */
    public BaseBean2<MineNumDataBean> getMineDataNum(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<MineNumDataBean>>() {
        }.getType();
        BaseBean2<MineNumDataBean> info = gson.fromJson(result,
                type);
        return info;
    }

    /**
     * 用户个人资料信息
     */
    public BaseBean2<AppUserData> getAppUser(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<AppUserData>>() {
        }.getType();
        BaseBean2<AppUserData> info = gson.fromJson(result, type);
        return info;
    }

    /**
     * 获取活动信息
     */
    public BaseBean2<RecommendBcBean> getHuoDong(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<RecommendBcBean>>() {
        }.getType();
        BaseBean2<RecommendBcBean> info = gson.fromJson(result, type);
        return info;
    }

    /**
     * 获取用户信息
     */
    public BaseBean2<List<AppUser>> getAppUserCom(String result) {
        Gson gson = new Gson();
        // The payload must be a JSON array. Gson fills it as an ArrayList of AppUser, and a single
        // object in its place makes fromJson throw.
        Type type = new TypeToken<BaseBean2<List<AppUser>>>() {
        }.getType();
        BaseBean2<List<AppUser>> info = gson.fromJson(result, type);
        return info;
    }

    /**
     * 保存或更新信息
     */
    public BaseBean2<AppUser> saveInformation(String result) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean2<AppUser>>() {
        }.getType();
        BaseBean2<AppUser> info = gson.fromJson(result, type);
        return info;
    }

    /**
     * 婚礼收藏
     */
    public BaseBean2<List<HomepageBCCShowBean>> getBcCollection(String result) {
        Gson gson = new Gson();
        // The list handling is the same as in getAppUserCom: a JSON array becomes an ArrayList of
        // HomepageBCCShowBean, and an empty array gives an empty list rather than null.
        Type type = new TypeToken<BaseBean2<List<HomepageBCCShowBean>>>() {
        }.getType();
        BaseBean2<List<HomepageBCCShowBean>> info = gson.fromJson(
                result, type);
        return info;
    }

    //收藏照片集合获取
    public BaseBean2<List<CollectionImageBean>> getImageCollection(String result) {
        Gson gson = new Gson();
        // The payload is again a JSON array, here read as CollectionImageBean elements.
        Type type = new TypeToken<BaseBean2<List<CollectionImageBean>>>() {
        }.getType();
        BaseBean2<List<CollectionImageBean>> info = gson.fromJson(
                result, type);
        return info;
    }

    public BaseBean2<JobListBean> getJobList(String result) {
        Gson gson = new Gson();
        // JobListBean is read as a single object, so unlike the list methods around it, the
        // payload must be a JSON object.
        Type type = new TypeToken<BaseBean2<JobListBean>>() {
        }.getType();
        BaseBean2<JobListBean> info = gson.fromJson(result, type);
        return info;
    }

    public BaseBean2<List<BcShowStoryListBean>> getStoryList(String result) {
        Gson gson = new Gson();
        // The payload must be an array whose elements are mapped to BcShowStoryListBean.
        Type type = new TypeToken<BaseBean2<List<BcShowStoryListBean>>>() {
        }.getType();
        BaseBean2<List<BcShowStoryListBean>> info = gson.fromJson(
                result, type);
        return info;
    }

    public BaseBean2<List<CcShowStoryListBean>> getShowList(String result) {
        Gson gson = new Gson();
        // This has the same shape as getStoryList, but the elements are CcShowStoryListBean.
        Type type = new TypeToken<BaseBean2<List<CcShowStoryListBean>>>() {
        }.getType();
        BaseBean2<List<CcShowStoryListBean>> info = gson.fromJson(
                result, type);
        return info;
    }

}
