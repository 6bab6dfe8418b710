// Stand-in for the Tencent IM SDK v4: the paging of friend requests (getFutureFriends). The pendency
// seq is the number of requests already read; decided and recommended lists are empty in the stand-in.
package com.tencent;

public class TIMFriendFutureMeta {

    long reqNum;
    long pendencySeq;
    long decideSeq;
    long recommendSeq;
    long currentPendencyTimestamp;
    long pendencyUnReadCnt;

    public void setReqNum(long reqNum) {
        this.reqNum = reqNum;
    }

    public void setPendencySeq(long pendencySeq) {
        this.pendencySeq = pendencySeq;
    }

    public void setDecideSeq(long decideSeq) {
        this.decideSeq = decideSeq;
    }

    public void setRecommendSeq(long recommendSeq) {
        this.recommendSeq = recommendSeq;
    }

    // 只有向下翻页
    public void setDirectionType(TIMPageDirectionType directionType) {
    }

    public long getPendencySeq() {
        return pendencySeq;
    }

    public long getDecideSeq() {
        return decideSeq;
    }

    public long getRecommendSeq() {
        return recommendSeq;
    }

    /** 本页最后（最早）一条申请的时间 */
    public long getCurrentPendencyTimestamp() {
        return currentPendencyTimestamp;
    }

    public long getPendencyUnReadCnt() {
        return pendencyUnReadCnt;
    }

    public long getDecideUnReadCnt() {
        return 0;
    }

    public long getRecommendUnReadCnt() {
        return 0;
    }
}
