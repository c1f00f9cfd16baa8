/*
 * Shows a popup with one movie's detail: its group row, a shortened story and a horizontal list of
 * directors and actors. The constructor sets up the actor adapter, and fillData then puts a
 * MovieDetail into the injected views. fillData stores the group, and onClick reads it to either
 * open the group chat or send a join request. onApply handles the GroupService.EVT_GROUP_APPLY
 * event and shows a toast for the result. Each fillData call overwrites what the previous one
 * showed, except that a null story leaves the old story text on screen.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.HorizontalListView;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.theme.thememovie.MovieActorlistAdapter;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class CommonMovieDetialPupwindow<T extends MovieDetail> extends BasePopWindow {

    /**
     * The group from the most recent fillData that had group info. It stays null until then, and
     * onClick reads it.
     */
    Group group;

    /**
     * Created in onInit. Each fillData call replaces its whole list.
     */
    MovieActorlistAdapter actorAdapter;
    @InjectView(id = R.id.hlv_actor)
    HorizontalListView hlvActor;

    @InjectView(click = true, id = R.id.iv_profile)
    RoundRectImageView ivProfile;
    @InjectView(id = R.id.tv_group_name)
    TextView tvGroup_name;
    @InjectView(id = R.id.tv_group_count)
    TextView tvGroup_count;
    @InjectView(id = R.id.tv_group_sign)
    TextView tvGroup_sign;
    @InjectView(click = true, id = R.id.tv_group_add)
    TextView tvGroup_add;

    @InjectView(id = R.id.rl_group)
    RelativeLayout rlGroup;
    @InjectView(id = R.id.tv_story)
    TextView tv_story;

    /**
     * onInit calls setAdapter on hlvActor, so the view must already be injected when
     * super(context) returns, or the call throws.
     */
    public CommonMovieDetialPupwindow(Context context) {
        super(context);
        onInit();
    }

    public void onInit() {
        actorAdapter = new MovieActorlistAdapter(getContext());
        hlvActor.setAdapter(actorAdapter);
    }

    /**
     * A null argument only logs, and every view keeps what it showed before.
     */
    public void fillData(T data) {
        if (data == null) {
            L.i("data == null");

        } else {


            // 群
            if (data.getGroupInfo() != null) {
                // Kept so onClick can act on the same group whose join label is shown.
                group = data.getGroupInfo();
                rlGroup.setVisibility(View.VISIBLE);
                tvGroup_name.setText(group.getName());
                // The member count is shown with the "人" suffix appended, so 12 members display as
                // "12人".
                tvGroup_count.setText(group.getMemberCount() + "人");
                tvGroup_sign.setText(group.getDescription());
                ImageLoader.getInstance().displayImage(group.getLogo(), ivProfile, CommonUtils.createImageOptions(R.drawable.group_default));
                // The button label follows the joined flag, and onClick checks the same flag to
                // pick chat or join.
                if (group.isJoined()) {
                    tvGroup_add.setText("聊天");
                } else {
                    tvGroup_add.setText("+加群");
                }

            } else {
                // This hides the group row; a later fill with group info shows it again.
                rlGroup.setVisibility(View.GONE);
            }

            // 故事
            if (data.getDetail() != null) {
                // Details over 140 characters are cut to their first 139 plus "...". A
                // 150-character detail therefore shows 142 characters. A detail of exactly 140
                // characters is shown in full.
                if (data.getDetail().length() > 140) {
                    tv_story.setText(data.getDetail().substring(0, 139) + "...");
                } else tv_story.setText(data.getDetail());
            }


            // 演员
            List actors = new ArrayList();
            // Directors are added before actors, so they come first in the list. A null list from
            // either getter is skipped. The adapter is refreshed even when both are null, which
            // leaves it with an empty list.
            actors.clear();
            if (data.getDirectors() != null) {
                actors.addAll(data.getDirectors());
            }

            if (data.getActors() != null) {
                actors.addAll(data.getActors());
            }

            actorAdapter.refreshData(actors);

        }
    }


    @Override
    public View setPopview() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_common_movie_detail, null);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Of the views injected with click=true, only tvGroup_add is handled here. A click on
        // ivProfile does nothing.
        if (v == tvGroup_add) {
            if (group.isJoined()) {
                AppNavigator.openGroupChat(group, getContext());
            } else {
                GroupApi.applyToGroup(group.getGroupId());
            }
        }
    }


    /**
     * Runs for GroupService.EVT_GROUP_APPLY. The name must match the posted event exactly, and
     * data must be a LogMessage or the cast throws.
     */
    @ReceiveEvents(name = {"GroupService.EVT_GROUP_APPLY"})
    private void onApply(String evtName, Object data) {
        // The status must not be null, because equals is called on it. If the status is not
        // "HTTP_RESPONSE_FAIL", the data must be a Result.
        LogMessage responseEvent = (LogMessage) data;
        if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(getContext(), responseEvent.getErrorMessage());
        } else {
            String result = ((Result) responseEvent.getData()).getResult();
            // The constant-first equals treats a null result as a failure and passes it on to
            // getResultMessage.
            if (!"RESULT_OK".equals(result)) {
                ToastUtils.show(getContext(), ApiConfig.getResultMessage(result));
            } else {
                ToastUtils.show(getContext(), "已发送申请");
            }
        }
    }
}
