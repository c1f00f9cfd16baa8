/*
 * Lists the mounted storage volumes and lets the user pick one, saving the chosen path and its
 * free space through AppPreferences. loadSdCards queries StorageManager by reflection, turns each
 * mounted volume into an SDStatus row with readable sizes, adds it to sdList, and marks the row
 * whose path matches the saved one (or the first row if none matches). SdAdapter reads sdList
 * straight from the activity. SdViewHolder fills in each row and, on a tap, moves the selection,
 * writes it to preferences and redraws the list. sdList is state shared by all three classes, and
 * it must be filled before the adapter is attached.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectSystemService;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.adapter.holder.ViewHolder;

public class SdCardActivity extends BaseActivity {
    @Override
    public void onPreInject() {
        // The layout is set here so the views named by the @InjectView fields exist in the content
        // view.
        super.setContentView(R.layout.activity_setting_sdcard);
    }

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;

    @InjectView(id = R.id.lv_sd_setting)
    private ListView lvSd;
    /**
     * Holds only mounted volumes, in the order getVolumePaths returns them. Adapter positions
     * index directly into this list.
     */
    List<SDStatus> sdList = new ArrayList<SDStatus>();
    SdAdapter sdAdapter;
    @InjectSystemService("storage")
    private StorageManager sm;
    /**
     * Free-space text of the currently selected row, such as "2.5G". It is written when loading
     * picks the first row by default and when a row is tapped.
     */
    String selectedSize = "";

    @Override
    protected void initView() {
        tvTitle.setText(R.string.record_sd_setting);
        initSdListView();
    }
    public void initSdListView(){
        // Loading must run before setAdapter so the adapter's first getCount already sees the
        // filled list.
        loadSdCards();
        sdAdapter = new SdAdapter(this);
        lvSd.setAdapter(sdAdapter);
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            // Hands result code 277 back to the starting activity before closing.
            setResult(277);
            close();
        } else {
            L.w("unknown view type,%s", v.toString());
        }
    }

    private void loadSdCards() {
        try {
            Class<?>[] paramClasses = {};
            // getVolumePaths and getVolumeState are looked up by name through reflection. If a
            // lookup, call or cast fails, the catch below only prints the trace, and sdList keeps
            // whatever rows were added before the failure.
            Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", paramClasses);
            Object[] params = {};
            Object invoke = getVolumePathsMethod.invoke(sm, params);
            String[] paths = (String[]) invoke;
            boolean bMath = false;
            int selectIndex = 0;
            for (int i = 0; i < paths.length; i++) {
                Class<?> volumeStateClass[] = {String.class};
                Method volumeStateMethod = sm.getClass().getMethod("getVolumeState", volumeStateClass);
                Object[] volumeStates = {paths[i]};
                Object volumeInvoke = volumeStateMethod.invoke(sm, volumeStates);
                String state = (String) volumeInvoke;
                // Volumes in any other state are skipped, so a row's index in sdList can differ
                // from its index in paths.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    SDStatus status = new SDStatus(this);
                    status.setPath(paths[i]);
                    long availableSpace = CommonUtils.getAvailableSpaceMb(paths[i]);
                    long totalSpace = CommonUtils.getTotalSpaceMb(paths[i]);
                    DecimalFormat fnum = new DecimalFormat("##0.0");
                    // Sizes arrive in MB. For example, 800 gives "800M", while 2560 gives
                    // 2560/1024f = 2.5, shown as "2.5G". The "##0.0" pattern always keeps one
                    // decimal, so 1024 gives "1.0G".
                    if (availableSpace < 1024){
                        status.setFree(availableSpace + "M");
                    }else {
                        status.setFree(fnum.format(availableSpace / 1024f) + "G");
                    }

                    if (totalSpace < 1024){
                        status.setAll(totalSpace + "M");
                    }else {
                        status.setAll(fnum.format(totalSpace / 1024f) + "G");
                    }
                    // The saved path is matched to the volume path by exact string equality.
                    // selectIndex records the position in sdList, not in paths.
                    String sdCardPath = AppPreferences.getSdCardPath(this);
                    if (sdCardPath.equals(paths[i])){
                        bMath = true;
                        status.setBSelect(true);
                        // index within sdList, which skips unmounted volumes
                        selectIndex = sdList.size();
                    }else {
                        status.setBSelect(false);
                    }
                    sdList.add(status);

                }
            }
            // If no volume matched the saved path, the first mounted row becomes selected, and
            // both its free size and its path overwrite the preferences. With no mounted volumes
            // nothing is written. When a match was found, only the free size is refreshed, since
            // the path is already stored.
            if (!bMath){
                //选择第一个
                if (sdList.size() > 0){
                    sdList.get(0).setBSelect(true);
                    selectedSize = sdList.get(0).getFree();
                    AppPreferences.setSdFreeSize(this,selectedSize);
                    AppPreferences.setSdCardPath(this,sdList.get(0).getPath());
                }
            }else {
                AppPreferences.setSdFreeSize(this,sdList.get(selectIndex).getFree());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdCard自己的状态（状态、存储空间）
     */
    static class SDStatus
    {
      /**
       * all and free hold display strings such as "800M" or "2.5G", not numbers, so they can't be
       * compared numerically.
       */
      private String all;
      private String free;
      private String path;
      private boolean bSelect;
      final SdCardActivity activity;

    @Override
    public boolean equals(Object o) {
    	// Two rows are equal when free, all, bSelect and path all match, with nulls equal only to
    	// nulls. The canEqual check lets a subclass refuse equality in both directions.
    	if (o == this)
          return true;
        if (!(o instanceof SDStatus))
          return false;
        SDStatus other = (SDStatus)o;
        if (!other.canEqual(this))
          return false;
        String this$free = getFree(); String other$free = other.getFree();

        if (this$free == null ? other$free != null : !this$free.equals(other$free))
        {
          return false;
        }

        String this$all = getAll(); String other$all = other.getAll();

        if (this$all == null ? other$all != null : !this$all.equals(other$all))
        {
          return false;
        }

        if (isBSelect() != other.isBSelect())
          return false;

        String this$path = getPath(); String other$path = other.getPath();

        return !(this$path == null ? other$path != null : !this$path.equals(other$path));
    }
      public boolean canEqual(Object other) {
    	    return other instanceof SDStatus;
    	  }

      @Override
    public int hashCode() {
    	 // Combines the same four fields as equals, using multiplier 59. bSelect adds 79 or 97, so
    	 // rows that are equal always hash the same.
    	 int PRIME = 59;
    	    int result = 1;
    	    String $free = getFree();
    	    result = result * PRIME + ($free == null ? 0 : $free.hashCode());
    	    String $all = getAll();
    	    result = result * PRIME + ($all == null ? 0 : $all.hashCode());
    	    result = result * PRIME + (isBSelect() ? 79 : 97);
    	    String $path = getPath();
    	    result = result * PRIME + ($path == null ? 0 : $path.hashCode());
    	    return result;
    	  }
      @Override
    public String toString() {
    	return "SdCardActivity.SDStatus(free=" + getFree() + ", all=" + getAll() + ", bSelect=" + isBSelect() + ", path=" + getPath() + ")";
    }
      public SDStatus(SdCardActivity activity) {
    	this.activity = activity;
    	}

    public String getFree()
      {
        return this.free;
      }

      public void setFree(String free) {
        this.free = free;
      }

      public String getAll() {
        return this.all;
      }

      public void setAll(String all) {
        this.all = all;
      }

      public boolean isBSelect() {
        return this.bSelect;
      }

      public void setBSelect(boolean bSelect) {
        this.bSelect = bSelect;
      }

      public String getPath() {
        return this.path;
      }

      public void setPath(String path) {
        this.path = path;
      }
    }

    /**
     * Backed directly by the activity's sdList with no copy, so any change to that list shows up
     * after notifyDataSetChanged. The item id is simply the position.
     */
    static class SdAdapter extends BaseAdapter
    {
      final SdCardActivity activity;

      SdAdapter(SdCardActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public int getCount()
      {
        return this.activity.sdList.size();
      }

      @Override
      public Object getItem(int position)
      {
        return this.activity.sdList.get(position);
      }

      @Override
      public long getItemId(int position)
      {
        return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
          SdViewHolder holder = null;
        // A holder is created and tagged only for a newly inflated row. A recycled view reuses its
        // tagged holder, and init below rebinds it to the current item.
        if (convertView == null) {
          convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_sd_setting, null);
          holder = new SdViewHolder(this.activity, convertView);
          convertView.setTag(holder);
        } else {
          holder = (SdViewHolder)convertView.getTag();
        }

        holder.init((SDStatus)getItem(position), position);
        return convertView;
      }
    }

    static class SdViewHolder extends ViewHolder
    {

      @InjectView(id=R.id.iv_sd_item_select)
      private ImageView ivSdSelect;

      @InjectView(id=R.id.iv_sd_item_uselect)
      private ImageView ivSdUnSelect;

      @InjectView(id=R.id.tv_sd_name)
      private TextView tvName;

      @InjectView(id=R.id.ly_sd_select)
      private LinearLayout lySdSelect;

      @InjectView(id=R.id.tv_sd_free)
      private TextView tvStorageFree;

      @InjectView(id=R.id.tv_sd_all)
      private TextView tvStorageAll;

      final SdCardActivity activity;

      public SdViewHolder(SdCardActivity activity, View convertView)
      {
        super(convertView);
        this.activity = activity;
      }

      public void init(final SDStatus status, final int position) {
        // The name is the sd_card string followed by the 1-based position, so position 0 shows as
        // "…1".
        this.tvName.setText(this.activity.getString(R.string.sd_card) + (position + 1));
        this.tvStorageFree.setText(status.getFree());
        this.tvStorageAll.setText("/" + status.getAll());

        // Exactly one of the two icons shows.
        if (status.isBSelect()) {
          // Exactly one of the two icons shows.
          this.ivSdSelect.setVisibility(View.VISIBLE);
          this.ivSdUnSelect.setVisibility(View.GONE);
        } else {
          this.ivSdSelect.setVisibility(View.GONE);
          this.ivSdUnSelect.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and captures this bind's status and position. This
        // way a recycled row acts on the item it currently shows.
        this.lySdSelect.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v) {

            // Leaves exactly one row selected: the tapped one becomes true and all others false.
            // Only the tapped row's free text and path are saved.
            for (int i = 0; i < activity.sdList.size(); i++) {
              if (i == position) {
                activity.sdList.get(i).setBSelect(true);
                activity.selectedSize = activity.sdList.get(i).getFree();
                AppPreferences.setSdFreeSize(activity, activity.selectedSize);
                AppPreferences.setSdCardPath(activity, status.getPath());
              }
              else {
                activity.sdList.get(i).setBSelect(false);
              }
            }

            // Redraws every visible row so the icons follow the updated bSelect flags.
            activity.sdAdapter.notifyDataSetChanged();
          }
        });
      }
    }

    static class Empty
    {
    }
}
