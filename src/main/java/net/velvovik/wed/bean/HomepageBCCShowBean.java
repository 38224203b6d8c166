/*
 * Gathers what a home page entry carries: parallel CC and BC show lists with a CC list image, a
 * user and a job object, a user list, a BcProperty, and a flat set of string profile and count
 * fields. Every member is a plain field behind a getter and setter with no logic, so nothing is
 * validated or derived here. Setters store the caller's object or list itself, so later changes to
 * a passed list show through this bean.
 */
package net.velvovik.wed.bean;

import java.util.List;

/**
 * 主页展示数据，包括bc/cc列表，以及appuser、jobbean之类的关联数据
 */

public class HomepageBCCShowBean {
    /**
     * Like ccShowList and bcShowList, this field has no access modifier, so classes in this
     * package can read or write it directly without going through the setter.
     */
    String ccShowListImg;
    private AppUser appUser;
    private Collect collect; /*是否收藏*/
    /**
     * The job object and the jobId string are set separately, and nothing in this class keeps them
     * in agreement.
     */
    private JobBean job;
    private List<AppUser> userList;
    private BcProperty bcProperty;

    public List<CCShowListBean> getCcShowList() {
        return ccShowList;
    }

    public void setCcShowList(List<CCShowListBean> ccShowList) {
        this.ccShowList = ccShowList;
    }

    public String getCcShowListImg() {
        return ccShowListImg;
    }

    public void setCcShowListImg(String ccShowListImg) {
        this.ccShowListImg = ccShowListImg;
    }

    List<CCShowListBean> ccShowList;
    List<BCShowListBean> bcShowList;

    public List<BCShowListBean> getBcShowList() {
        return bcShowList;
    }

    public void setBcShowList(List<BCShowListBean> bcShowList) {
        this.bcShowList = bcShowList;
    }

    public List<AppUser> getUserList() {
        return userList;
    }

    public void setUserList(List<AppUser> userList) {
        this.userList = userList;
    }

    public Collect getCollect() {
        return collect;
    }

    public void setCollect(Collect collect) {
        this.collect = collect;
    }

    public JobBean getJob() {
        return job;
    }

    public void setJob(JobBean job) {
        this.job = job;
    }



    public AppUser getAppUser() {
        return appUser;
    }

    public void setAppUser(AppUser appUser) {
        this.appUser = appUser;
    }


    /**
     * id and appUserId are independent strings; setting one never changes the other.
     */
    private String id;
    private String appUserId;
    private String loverNickname;

    /**
     * Counts, years and the marriage date are all kept as text, so callers must parse them and
     * handle null or non-numeric values; compared as strings, "12" sorts before "9".
     */
    private String collectNum;
    private String marryDate;
    private String jobId;

    private String praiseNum;
    /**
     * serviceDoor and serviceRemote are also plain strings, and this class places no limit on the
     * values they take.
     */
    private String serviceDoor;
    private String serviceRemote;
    private String badReviewNum;
    private String bornYear;
    private String workYear;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getLoverNickname() {
        return loverNickname;
    }

    public void setLoverNickname(String loverNickname) {
        this.loverNickname = loverNickname;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getMarryDate() {
        return marryDate;
    }

    public void setMarryDate(String marryDate) {
        this.marryDate = marryDate;
    }


    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getServiceDoor() {
        return serviceDoor;
    }

    public void setServiceDoor(String serviceDoor) {
        this.serviceDoor = serviceDoor;
    }

    public String getServiceRemote() {
        return serviceRemote;
    }

    public void setServiceRemote(String serviceRemote) {
        this.serviceRemote = serviceRemote;
    }

    public String getBadReviewNum() {
        return badReviewNum;
    }

    public void setBadReviewNum(String badReviewNum) {
        this.badReviewNum = badReviewNum;
    }

    public String getBornYear() {
        return bornYear;
    }

    public void setBornYear(String bornYear) {
        this.bornYear = bornYear;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public BcProperty getBcProperty() {
        return bcProperty;
    }

    public void setBcProperty(BcProperty bcProperty) {
        this.bcProperty = bcProperty;
    }
}
