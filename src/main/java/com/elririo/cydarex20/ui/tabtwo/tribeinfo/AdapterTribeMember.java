/*
 * Feeds a list view of a tribe's people as one flat run of rows: a header row, the admin rows,
 * then another header and the member rows, plus an extra 申请管理员 row when the current role is 0.
 * refreshMember copies the two lists and the role into the adapter and asks the list to redraw.
 * getCount and getView both work out the row layout from those same three values, so their
 * position offsets must match. Each row is one inflated layout that shows either its head part or
 * its member part, and the row is cached in an ItemHolder through the view tag. Tapping a person's
 * avatar opens that user's profile.
 */
package com.elririo.cydarex20.ui.tabtwo.tribeinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class AdapterTribeMember extends BaseAdapter {
    Context context;
    List<User> adminList = new ArrayList<User>();
    List<User> memberList = new ArrayList<User>();
    /**
     * Role of the viewing user, as passed to refreshMember. A value of 0 adds the 申请管理员 row and
     * shifts every member row down by one; any other value leaves that row out.
     */
    private int currentUserRole;

    public AdapterTribeMember(Context context) {
        this.context = context;
    }

    /**
     * Replaces both lists with copies of the given ones, so later edits to the caller's lists are
     * not seen until the next call. Neither list may be null, because addAll would throw. The role
     * is stored before notifyDataSetChanged so that the redraw counts rows with the new role.
     */
    public void refreshMember(List<User> admins, List<User> members, int currentRole) {
        this.currentUserRole = currentRole;
        adminList.clear();
        adminList.addAll(admins);
        memberList.clear();
        memberList.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Starts at 0, so when both lists are empty the list shows nothing, not even headers.
        int count = 0;

        if (adminList == null || memberList == null)
        {
            count = 0;
        } else if (currentUserRole != 0)
        {
            // Each non-empty list adds one header row. Example: 2 admins and 3 members give 2 + 3
            // + 2 = 7 rows.
            if (adminList.size() > 0 && memberList.size() > 0) {
                //01: 头部标题 adminList.size条item 02: 头部标题 memberList.size条item
                count = adminList.size() + memberList.size() + 2;
            } else if (adminList.size() == 0 && memberList.size() > 0) {
                count = memberList.size() + 1;
            } else if (adminList.size() > 0 && memberList.size() == 0) {
                count = adminList.size() + 1;
            }
        } else //群成员
        {
            // One more row is counted here for the 申请管理員 entry, which appears in this layout
            // whenever either list has people. Example: 2 admins and 3 members give 2 + 3 + 3 = 8
            // rows, and 0 admins with 3 members give 3 + 2 = 5.
            if (adminList.size() > 0 && memberList.size() > 0) {
                //01: 头部标题 adminList.size条item 02: 头部标题 memberList.size条item 01: 申请管理员
                count = adminList.size() + memberList.size() + 3;
            } else if (adminList.size() == 0 && memberList.size() > 0) {
                count = memberList.size() + 2;
            } else if (adminList.size() > 0 && memberList.size() == 0) {
                count = adminList.size() + 2;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a User. Code that needs the person must index
        // adminList or memberList with the same offsets that getView uses.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Rows are recycled, so each branch below sets the visibility of both llHead and
        // llMembers. A branch that left one of them untouched would show whatever the previous row
        // had shown.
        ItemHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tribe_member, null);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        if (adminList == null || memberList == null)
        {

        } else if (currentUserRole != 0)
        {
            // Layout for non-zero roles: row 0 is the admin header, and rows 1 to adminList.size()
            // map to adminList.get(i - 1).
            if (adminList.size() > 0) {
                //管理员列表
                if (i == 0) {
                    holder.llHead.setVisibility(View.VISIBLE);
                    holder.llMembers.setVisibility(View.GONE);
                    holder.tvHead.setText("管理员");
                } else if (i > 0 && i <= adminList.size()) {
                    holder.llHead.setVisibility(View.GONE);
                    holder.llMembers.setVisibility(View.VISIBLE);
                    if (adminList.get(i - 1) != null) {
                        holder.tvMember.setTextColor(Color.parseColor("#222222"));
                        holder.tvMember.setText(adminList.get(i - 1).getAlias());
                        ImageLoader.getInstance().displayImage(adminList.get(i - 1).getLogo(), holder.ciMember, CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        // The listener captures the final position i and looks the user up again
                        // at click time. It therefore relies on the list still holding the same
                        // entry at that index.
                        holder.ciMember.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppNavigator.openOtherUserInfo(adminList.get(i - 1).getId(), context);

                            }
                        });
                    }
                }
            }

            if (memberList.size() > 0) {
                //成员列表
                if (adminList.size() > 0) //存在管理员时，需要传入的是当前item-管理员item总数
                {
                    // When admins are present, the member header sits right after them. Example
                    // with 2 admins: row 3 is the header, and rows 4, 5 and 6 map to member
                    // indices 0, 1 and 2 through i - 2 - 2.
                    if (i == adminList.size() + 1) {
                        holder.llHead.setVisibility(View.VISIBLE);
                        holder.llMembers.setVisibility(View.GONE);
                        holder.tvHead.setText("其他成员");
                    } else if (i > adminList.size()) {
                        holder.llHead.setVisibility(View.GONE);
                        holder.llMembers.setVisibility(View.VISIBLE);
                        if (memberList.get(i - adminList.size() - 2) != null) {
                            holder.tvMember.setTextColor(Color.parseColor("#222222"));
                            holder.tvMember.setText(memberList.get(i - adminList.size() - 2).getAlias());
                            ImageLoader.getInstance().displayImage(memberList.get(i - adminList.size() - 2).getLogo(), holder.ciMember, CommonUtils.createImageOptions(R.drawable.logo_5_0));
                            holder.ciMember.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppNavigator.openOtherUserInfo(memberList.get(i - adminList.size() - 2).getId(), context);

                                }
                            });
                        }
                    }
                } else //不存在管理员时，需要传入的是当前item
                {
                    // With no admins, the member section starts at row 0, so members are found at
                    // i - 1.
                    if (i == 0) {
                        holder.llHead.setVisibility(View.VISIBLE);
                        holder.llMembers.setVisibility(View.GONE);
                        holder.tvHead.setText("其他成员");
                    } else {
                        holder.llHead.setVisibility(View.GONE);
                        holder.llMembers.setVisibility(View.VISIBLE);
                        if (memberList.get(i - 1) != null) {
                            holder.tvMember.setTextColor(Color.parseColor("#222222"));
                            holder.tvMember.setText(memberList.get(i - 1).getAlias());
                            ImageLoader.getInstance().displayImage(memberList.get(i - 1).getLogo(), holder.ciMember, CommonUtils.createImageOptions(R.drawable.logo_5_0));
                            holder.ciMember.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppNavigator.openOtherUserInfo(memberList.get(i - 1).getId(), context);

                                }
                            });
                        }
                    }
                }
            }
        } else //普通群成员
        {
            // Role 0 layout: the same admin section as above, followed at row adminList.size() + 1
            // by the 申请管理员 row.
            if (adminList.size() > 0) {
                //管理员列表
                if (i == 0) {
                    holder.llHead.setVisibility(View.VISIBLE);
                    holder.llMembers.setVisibility(View.GONE);
                    holder.tvHead.setText("管理员");
                } else if (i > 0 && i <= adminList.size()) {
                    holder.llHead.setVisibility(View.GONE);
                    holder.llMembers.setVisibility(View.VISIBLE);
                    if (adminList.get(i - 1) != null) {
                        holder.tvMember.setTextColor(Color.parseColor("#222222"));
                        holder.tvMember.setText(adminList.get(i - 1).getAlias());
                        ImageLoader.getInstance().displayImage(adminList.get(i - 1).getLogo(), holder.ciMember, CommonUtils.createImageOptions(R.drawable.logo_5_0));
                        holder.ciMember.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppNavigator.openOtherUserInfo(adminList.get(i - 1).getId(), context);

                            }
                        });
                    }
                } else if (i == adminList.size() + 1) {
                    holder.llHead.setVisibility(View.GONE);
                    holder.llMembers.setVisibility(View.VISIBLE);
                    holder.tvMember.setTextColor(Color.parseColor("#ff5712"));
                    holder.tvMember.setText("申请管理员");
                    // The apply row reuses the member layout. On a recycled row, any pending
                    // avatar load and the profile click listener are removed before the
                    // apply_admin icon is set. Otherwise a late image could overwrite the icon, or
                    // a tap could open someone's profile.
                    ImageLoader.getInstance().cancelDisplayTask(holder.ciMember);
                    holder.ciMember.setOnClickListener(null);
                    holder.ciMember.setImageResource(R.drawable.apply_admin);
                }
            }

            if (memberList.size() > 0) {
                //成员列表
                if (adminList.size() > 0) //存在管理员和申请按钮时，需要传入的是当前item-管理员item总数-申请item
                {
                    // Here members start two rows after the admins, one for the apply row and one
                    // for the header. Example with 2 admins: row 4 is the header, and rows 5, 6
                    // and 7 map to indices 0, 1 and 2 through i - 2 - 3.
                    if (i == adminList.size() + 2) {
                        holder.llHead.setVisibility(View.VISIBLE);
                        holder.llMembers.setVisibility(View.GONE);
                        holder.tvHead.setText("其他成员");
                    } else if (i > adminList.size() + 2) {
                        holder.llHead.setVisibility(View.GONE);
                        holder.llMembers.setVisibility(View.VISIBLE);
                        if (memberList.get(i - adminList.size() - 3) != null) {
                            holder.tvMember.setTextColor(Color.parseColor("#222222"));
                            holder.tvMember.setText(memberList.get(i - adminList.size() - 3).getAlias());
                            ImageLoader.getInstance().displayImage(memberList.get(i - adminList.size() - 3).getLogo(), holder.ciMember, CommonUtils.createImageOptions(R.drawable.logo_5_0));
                            holder.ciMember.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppNavigator.openOtherUserInfo(memberList.get(i - adminList.size() - 3).getId(), context);

                                }
                            });
                        }
                    }
                } else //不存在管理员时，需要传入的是当前item
                {
                    // With no admins, the apply row comes first at row 0, the member header is at
                    // row 1, and members are at i - 2. For example, 3 members fill rows 2 to 4 of
                    // the 5 rows counted.
                    if (i == 0) //只申请按钮
                    {
                        holder.llHead.setVisibility(View.GONE);
                        holder.llMembers.setVisibility(View.VISIBLE);
                        holder.tvMember.setTextColor(Color.parseColor("#ff7e3a"));
                        holder.tvMember.setText("申请管理员");
                        holder.ciMember.setImageResource(R.drawable.warn);
                    } else if (i == 1) {
                        holder.llHead.setVisibility(View.VISIBLE);
                        holder.llMembers.setVisibility(View.GONE);
                        holder.tvHead.setText("其他成员");
                    } else {
                        holder.llHead.setVisibility(View.GONE);
                        holder.llMembers.setVisibility(View.VISIBLE);
                        if (memberList.get(i - 2) != null) {
                            holder.tvMember.setTextColor(Color.parseColor("#222222"));
                            holder.tvMember.setText(memberList.get(i - 2).getAlias());
                            ImageLoader.getInstance().displayImage(memberList.get(i - 2).getLogo(), holder.ciMember, CommonUtils.createImageOptions(R.drawable.logo_5_0));
                            holder.ciMember.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppNavigator.openOtherUserInfo(memberList.get(i - 2).getId(), context);

                                }
                            });
                        }
                    }
                }
            }
        }

        return view;
    }

    class ItemHolder extends ViewHolder {

        @InjectView(id = R.id.ll_head)
        LinearLayout llHead;

        @InjectView(id = R.id.ll_tribe_members)
        LinearLayout llMembers;

        @InjectView(id = R.id.tv_head)
        TextView tvHead;

        @InjectView(id = R.id.ci_tribe_members)
        CircleImageView ciMember;

        @InjectView(id = R.id.tv_tribe_members)
        TextView tvMember;

        public ItemHolder(View view) {
            super(view);
        }
    }
}
