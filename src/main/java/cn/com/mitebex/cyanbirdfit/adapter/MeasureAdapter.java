/*
 * Lists body measurement records and, in edit mode, lets the user pick up to two records from the
 * same device source for comparison. The selection lives in checkList: getView reads it to draw
 * check marks and grey source tags, and the check icon's click listener changes it. Each change
 * calls notifyDataSetChanged, so every visible row is redrawn against the new selection. A
 * MeasureAdapterCallBack, when set, receives the selection size after each click, and getIds turns
 * the selection into a comma-separated id string.
 */
package cn.com.mitebex.cyanbirdfit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.mitebex.cyanbirdfit.R;
import cn.com.mitebex.cyanbirdfit.entity.MeasureListEntity;

import com.sloop.utils.fonts.FontsManager;

import java.util.ArrayList;

public class MeasureAdapter extends ArrayListAdapter<MeasureListEntity.Measure> {
    private static final String TAG = "MeasureAdapter";

    public MeasureAdapter(Context context) {
        super(context);
    }

    /**
     * Edit mode controls whether rows show the check icon.
     */
    boolean edit = false;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        // Clearing here means that entering or leaving edit mode always starts with nothing
        // selected.
        checkList.clear();
        notifyDataSetChanged();
    }

    protected ArrayList<MeasureListEntity.Measure> checkList = new ArrayList<>();

    public ArrayList<MeasureListEntity.Measure> getCheckList() {
        return checkList;
    }

    /**
     * Replaces the list reference itself, so the adapter and the caller then share one list.
     */
    public void setCheckList(ArrayList<MeasureListEntity.Measure> checkList) {
        this.checkList = checkList;
    }


    public interface MeasureAdapterCallBack {
        void changeBtn(int size);
    }

    private MeasureAdapterCallBack callback;

    public MeasureAdapterCallBack getCallback() {
        return callback;
    }

    public void setCallback(MeasureAdapterCallBack callback) {
        this.callback = callback;
    }

    /**
     * 返回选中的数据条数
     *
     * @return
     */
    public int getCheckedSize() {
        return checkList.size();
    }

    /**
     * 获取选中数据的id，以逗号分隔
     *
     * @return
     */
    public String getIds() {
        // Selected body ids 12 and 15 build ",12,15", and the leading comma is stripped to give
        // "12,15"; with no selection the result is an empty string.
        String ids = "";
        for (MeasureListEntity.Measure measure : checkList) {
            ids += "," + measure.getBodyid();

        }
        return ids.length() > 0 ? ids.substring(1) : "";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHoler holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_measure_item, null);
            holder = new ViewHoler(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        FontsManager.changeFonts(holder.score_tv);
        final MeasureListEntity.Measure entity = (MeasureListEntity.Measure) this.getItem(position);

        if (entity != null) {

            // Missing texts are written back into the entity itself. A null or empty bodytime or
            // bodytype becomes an empty string, and an empty score becomes 0, for later reads too.
            if (TextUtils.isEmpty(entity.getBodytime())) {
                entity.setBodytime("");
            }
            if (TextUtils.isEmpty(entity.getScore())){
                entity.setScore("0");
            }
            if (TextUtils.isEmpty(entity.getBodytype())) {
                entity.setBodytype("");
            }
            holder.bodytime_tv.setText(entity.getBodytime());
            holder.score_tv.setText(entity.getScore());
            holder.bodytype_tv.setText(entity.getBodytype());
            if (edit) {
                holder.check_iv.setVisibility(View.VISIBLE);
            } else {
                holder.check_iv.setVisibility(View.GONE);
            }

            // Only the exact source "tsinghua" gets the qhtf_new tag; every other source gets
            // inboday_new.
            if(entity.getDevicesource().equals("tsinghua")){
                holder.iv_tag.setImageResource(R.drawable.qhtf_new);
            }else{
                holder.iv_tag.setImageResource(R.drawable.inboday_new);
            }
            // The icon is reset to unchecked before checkList is searched with equals, so a
            // recycled row never carries over another record's check.
            holder.check_iv.setImageResource(R.drawable.body_uncheck);
            for (MeasureListEntity.Measure measure : checkList) {
                if (measure.equals(entity)) {
                    holder.check_iv.setImageResource(R.drawable.body_checked);
                    break;
                }
            }
            // 数据来源与已选数据不同时显示灰色标记
            for (MeasureListEntity.Measure measure:checkList) {
                if(!measure.getDevicesource().equals(entity.getDevicesource())){
                    if(entity.getDevicesource().equals("tsinghua")){
                        holder.iv_tag.setImageResource(R.drawable.qh_gray);
                    }else{
                        holder.iv_tag.setImageResource(R.drawable.inbody_d);
                    }
                }
            }

            holder.check_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking an already selected record removes it. Returning right after the
                    // remove stops the for-each loop from going on over the changed list.
                    for (MeasureListEntity.Measure measure : checkList) {
                        if (measure.equals(entity)) {
                            checkList.remove(entity);
                            MeasureAdapter.this.notifyDataSetChanged();
                            if (callback != null)
                                callback.changeBtn(checkList.size());
                            return;
                        }
                    }
                    // A record can be added only when fewer than two are selected and, if one is
                    // already chosen, it has the same device source. Otherwise a toast explains
                    // the refusal and checkList stays unchanged.
                    if(checkList.size()<2){
                        if(checkList.size()>0){
                            if(!checkList.get(0).getDevicesource().equals(entity.getDevicesource())){
                                Toast.makeText(mContext, "数据来源不相同", Toast.LENGTH_LONG).show();
                            }else{
                                checkList.add(entity);
                                MeasureAdapter.this.notifyDataSetChanged();
                            }
                        }else{
                            checkList.add(entity);
                            MeasureAdapter.this.notifyDataSetChanged();
                        }
                    }else {
                        Toast.makeText(mContext, "最多支持两条数据进行对比" , Toast.LENGTH_LONG).show();
                    }

                    // The callback runs even when the click was refused, and then reports the
                    // unchanged size.
                    if (callback != null)
                        callback.changeBtn(checkList.size());
                }
            });
        }

        return convertView;
    }

    public class ViewHoler {
        TextView score_tv, bodytime_tv, bodytype_tv;
        ImageView check_iv;
        ImageView iv_tag;

        public ViewHoler(View root) {
            score_tv = (TextView) root.findViewById(R.id.score_tv);
            bodytime_tv = (TextView) root.findViewById(R.id.bodytime_tv);
            bodytype_tv = (TextView) root.findViewById(R.id.bodytype_tv);
            check_iv = (ImageView) root.findViewById(R.id.check_iv);
            iv_tag = (ImageView)root.findViewById(R.id.iv_type);
        }
    }
}
