/*
 * Holds five separate lists of ActivityInfo for one set of activities, each behind a plain getter
 * and setter, and builds equality, hashing and a text form from all five. equals and hashCode read
 * the lists through the getters in the same order (activity, upload, ipc, tv, share), so two
 * instances that compare equal always hash alike. Every list starts as null and stays null until
 * its setter runs. Each setter stores the caller's list reference itself, so later changes to that
 * list show through this object.
 */
package com.elririo.cydarex20.bean.activity;

import java.util.List;

/**
 * 万象活动的各类列表
 */
public class WanXiangActivityList
{

    /**
     * All five lists default to null rather than empty, so callers of the getters must handle
     * null. equals, hashCode and toString treat null as a value of its own.
     */
    List<ActivityInfo> activity_list = null;
    List<ActivityInfo> upload_list   = null;
    List<ActivityInfo> ipc_list      = null;
    List<ActivityInfo> tv_list       = null;
    List<ActivityInfo> share_list    = null;

    /** 活动列表 **/

    public List<ActivityInfo> getActivity_list()
    {
        return activity_list;
    }


    public void setActivity_list(List<ActivityInfo> activity_list)
    {
        this.activity_list = activity_list;
    }

    /** 上传活动列表 **/

    public List<ActivityInfo> getUpload_list()
    {
        return upload_list;
    }


    public void setUpload_list(List<ActivityInfo> upload_list)
    {
        this.upload_list = upload_list;
    }

    /** IPC活动列表 **/

    public List<ActivityInfo> getIpc_list()
    {
        return ipc_list;
    }


    public void setIpc_list(List<ActivityInfo> ipc_list)
    {
        this.ipc_list = ipc_list;
    }

    /** TV活动列表 **/

    public List<ActivityInfo> getTv_list()
    {
        return tv_list;
    }


    public void setTv_list(List<ActivityInfo> tv_list)
    {
        this.tv_list = tv_list;
    }

    /** 分享活动列表 **/

    public List<ActivityInfo> getShare_list()
    {
        return share_list;
    }


    public void setShare_list(List<ActivityInfo> share_list)
    {
        this.share_list = share_list;
    }

    /**
     * Keeps equals symmetric with subclasses: equals asks the other object whether it accepts this
     * one, so a subclass that overrides canEqual to demand its own type refuses comparison with a
     * plain instance.
     */
    public boolean canEqual(Object other)
    {
        return other instanceof WanXiangActivityList;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof WanXiangActivityList)) return false;
        WanXiangActivityList other = (WanXiangActivityList) o;
        // This check comes after the instanceof test so that both sides must accept each other
        // before any list is compared.
        if (!other.canEqual((Object) this)) return false;
        List<ActivityInfo> this$activity_list = this.getActivity_list();
        List<ActivityInfo> other$activity_list = other.getActivity_list();
        // A null list matches only a null list; otherwise the list's own equals decides, which for
        // java.util lists compares element by element in order.
        if (this$activity_list == null ? other$activity_list != null
                : !((Object) this$activity_list).equals(other$activity_list)) return false;
        List<ActivityInfo> this$upload_list = this.getUpload_list();
        List<ActivityInfo> other$upload_list = other.getUpload_list();
        if (this$upload_list == null ? other$upload_list != null
                : !((Object) this$upload_list).equals(other$upload_list)) return false;
        List<ActivityInfo> this$ipc_list = this.getIpc_list();
        List<ActivityInfo> other$ipc_list = other.getIpc_list();
        if (this$ipc_list == null ? other$ipc_list != null
                : !((Object) this$ipc_list).equals(other$ipc_list)) return false;
        List<ActivityInfo> this$tv_list = this.getTv_list();
        List<ActivityInfo> other$tv_list = other.getTv_list();
        if (this$tv_list == null ? other$tv_list != null
                : !((Object) this$tv_list).equals(other$tv_list)) return false;
        List<ActivityInfo> this$share_list = this.getShare_list();
        List<ActivityInfo> other$share_list = other.getShare_list();
        if (this$share_list == null ? other$share_list != null
                : !((Object) this$share_list).equals(other$share_list)) return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Each step multiplies the running result by 59 and adds one list's hash, using 0 for a
        // null list; with all five lists null the result is 59^5 = 714924299, which still fits in
        // an int.
        int PRIME = 59;
        int result = 1;
        List<ActivityInfo> $activity_list = this.getActivity_list();
        result = result * PRIME + ($activity_list == null ? 0 : ((Object) $activity_list).hashCode());
        List<ActivityInfo> $upload_list = this.getUpload_list();
        result = result * PRIME + ($upload_list == null ? 0 : ((Object) $upload_list).hashCode());
        List<ActivityInfo> $ipc_list = this.getIpc_list();
        result = result * PRIME + ($ipc_list == null ? 0 : ((Object) $ipc_list).hashCode());
        List<ActivityInfo> $tv_list = this.getTv_list();
        result = result * PRIME + ($tv_list == null ? 0 : ((Object) $tv_list).hashCode());
        List<ActivityInfo> $share_list = this.getShare_list();
        result = result * PRIME + ($share_list == null ? 0 : ((Object) $share_list).hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        // Each list is printed through its own toString, so a null list appears as the word null.
        return "WanXiangActivityList(activity_list=" + this.getActivity_list() + ", upload_list=" + this.getUpload_list() + ", ipc_list=" + this.getIpc_list() + ", tv_list=" + this.getTv_list() + ", share_list=" + this.getShare_list() + ")";
    }
}
