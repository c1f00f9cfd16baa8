/*
 * Renders one page of a movie timeline: page 0 is a cover with the user's logo as avatar and
 * background plus their alias, and every other page shows one MovieAxis with its poster, watch
 * date, movie name, description, summary and up to three thumbnails. All data comes from the
 * arguments Bundle filled by TestFragPagerAdapter and is read in initViews right after the layout
 * is inflated, so the fragment needs arguments before it is shown. The page's buttons share the
 * user's timeline, request deletion of the axis, or close the hosting activity.
 */
package com.elririo.cydarex20.ui.mine.TimeLine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.AxisDeleteService;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.user.OtherInfoUser;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ShareUtils;

import java.util.ArrayList;

public class TestFragment extends Fragment {

    RelativeLayout coverLayout;
    CircleImageView creatorAvatar;
    TextView creatorName;
    LinearLayout contentLayout;
    ImageView movieBg;
    ImageView backButton;
    ImageView deleteButton;
    ImageView shareButton;
    TextView timeDate;
    TextView timeYear;
    TextView picCount;
    ImageView poster;
    TextView movieName;
    TextView movieDesc;
    LinearLayout imageList;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    TextView movieDetail;
    /**
     * Index of this page in the pager; 0 selects the cover layout instead of an axis page.
     */
    private int position;
    View rootView;
    MovieAxis axis;
    OtherInfoUser user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_layout, container, false);

        // Views must be looked up before the arguments are applied, because initViews fills and
        // toggles them in the same pass.
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.ll_cover);
        creatorAvatar = (CircleImageView) rootView.findViewById(R.id.ci_creator);
        creatorName = (TextView) rootView.findViewById(R.id.tv_creator_name);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        movieBg = (ImageView) rootView.findViewById(R.id.iv_movie_bg);
        backButton = (ImageView) rootView.findViewById(R.id.iv_movie_back);
        deleteButton = (ImageView) rootView.findViewById(R.id.iv_movie_delete);
        shareButton = (ImageView) rootView.findViewById(R.id.iv_movie_share);
        poster = (ImageView) rootView.findViewById(R.id.iv_poster);
        imageList = (LinearLayout) rootView.findViewById(R.id.ll_image_list);
        image1 = (ImageView) rootView.findViewById(R.id.ri_image1);
        image2 = (ImageView) rootView.findViewById(R.id.ri_image2);
        image3 = (ImageView) rootView.findViewById(R.id.ri_image3);
        timeDate = (TextView) rootView.findViewById(R.id.tv_time_date);
        timeYear = (TextView) rootView.findViewById(R.id.tv_time_year);
        movieName = (TextView) rootView.findViewById(R.id.tv_movie_name);
        movieDesc = (TextView) rootView.findViewById(R.id.tv_movie_des);
        movieDetail = (TextView) rootView.findViewById(R.id.tv_movie_detail);
        picCount = (TextView) rootView.findViewById(R.id.tv_pic_num);

        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is absent, so a page built without an axis entry
        // falls into the cover branch.
        position = bundle.getInt("position");
        axis = (MovieAxis)bundle.getSerializable("axis");
        // The user is optional; when absent the cover keeps its layout defaults and the share
        // button does nothing.
        if (bundle.getSerializable("user") != null) {
            user = (OtherInfoUser)bundle.getSerializable("user");
        }

        // The cover page carries no axis data, so the content block and delete button are hidden
        // and only the creator header is shown.
        if (position == 0) {
            contentLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);

            if (user != null) {
                ImageLoader.getInstance().displayImage(user.getLogo(), creatorAvatar);
                ImageLoader.getInstance().displayImage(user.getLogo(), movieBg);
                creatorName.setText(user.getAlias());
            }

        } else {
                // Delete is offered only when the axis belongs to the signed-in user, compared by
                // id against the session's current user.
                if (axis.getUserId() == AppSession.getInstance().getCurrentUser().getId()) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
                contentLayout.setVisibility(View.VISIBLE);
                coverLayout.setVisibility(View.GONE);
                // Description is capped at 3 lines and summary at 5; the picture count starts
                // hidden and is shown only for three or more images.
                movieDesc.setMaxLines(3);
                movieDetail.setMaxLines(5);
                picCount.setVisibility(View.GONE);
                if (axis != null) {
                    // The poster index image is used both as the blurred-style page background and
                    // as the poster thumbnail.
                    if (axis.getMovie() != null) {

                        if (axis.getMovie().getPosterJson() != null) {
                            ImageLoader.getInstance().displayImage(axis.getMovie().getPosterJson().getIndex(), movieBg);
                            ImageLoader.getInstance().displayImage(axis.getMovie().getPosterJson().getIndex(), poster);
                        }
                        timeDate.setText(CommonUtils.formatChineseMonthDay(axis.getWatchTime()));
                        // The year is shown with the "年" suffix appended, separately from the
                        // month-day text above.
                        timeYear.setText(CommonUtils.formatYear(axis.getWatchTime())+"年");
                        movieName.setText(axis.getMovie().getName());
                        movieDesc.setText(axis.getDescription());
                        movieDetail.setText(axis.getMovie().getSummary());
                    }
                    if (axis.getImgList() != null) {
                        if (axis.getImgList().size() > 0) {

                            // With one image the outer slots are INVISIBLE rather than GONE, so
                            // they keep their width and the single picture stays in the middle
                            // slot.
                            if (axis.getImgList().size() == 1) {
                                imageList.setVisibility(View.VISIBLE);
                                image1.setVisibility(View.INVISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.INVISIBLE);
                                ImageLoader.getInstance().displayImage(axis.getImgList().get(0), image2);
                            } else if (axis.getImgList().size() == 2) {
                                imageList.setVisibility(View.VISIBLE);
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(axis.getImgList().get(0), image1);
                                ImageLoader.getInstance().displayImage(axis.getImgList().get(1), image2);
                                imageList.setPadding(180,0,180,0);
                            } else if (axis.getImgList().size() >= 3) {
                                imageList.setVisibility(View.VISIBLE);
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(axis.getImgList().get(0), image1);
                                ImageLoader.getInstance().displayImage(axis.getImgList().get(1), image2);
                                ImageLoader.getInstance().displayImage(axis.getImgList().get(2), image3);
                                picCount.setVisibility(View.VISIBLE);
                                picCount.setText(axis.getImgList().size()+"张");
                            }

                            // Tapping anywhere on the thumbnail row opens the full list in the
                            // image pager, starting at the first picture regardless of which
                            // thumbnail was touched.
                            imageList.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                                    // The cast succeeds only if the axis holds its image list as
                                    // an ArrayList at runtime, which Intent extras need for a
                                    // Serializable list.
                                    intent.putExtra("image_urls", (ArrayList<String>) axis.getImgList());
                                    intent.putExtra("image_index", 0);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // An empty image list hides the whole thumbnail row; a null list
                            // leaves its layout default in place.
                            imageList.setVisibility(View.GONE);
                        }
                    }
                }
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both a user and their timeline share URL; otherwise the tap is
                // ignored.
                if (user != null && user.getMovieAxisShareUrl() !=null){
                    ShareUtils.shareMovieAxis(getActivity(), user.getAlias(), user.getLogo(),
                            user.getMovieAxisShareUrl(), user.getId());
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is keyed by the axis's movie id, not by the axis itself.
                AxisDeleteService.deleteAxis(axis.getMovieId());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not just this page.
                getActivity().finish();
            }
        });
    }
}
