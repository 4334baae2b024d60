package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.app.executor.response.Members;
import com.garsatro.im.R;

import java.util.List;

/**
 * The member grid of the group details screen (ChatGroupDetailsActivity): each cell shows a
 * member's avatar and name (the remark name when set, else the nickname); a tap reports the
 * member's uid and that name. The list is the screen's own, so notifyDataSetChanged shows its
 * changes.
 */
public class GroupMemberAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(String uid, String uName);
    }

    public Context context;
    public List<Members> members;
    public OnItemClickListener listener;

    public GroupMemberAdapter(Context context, List<Members> members) {
        this.context = context;
        this.members = members;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Members getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_detail_member, parent, false);
        }
        final Members member = getItem(position);
        ImageView avatar = convertView.findViewById(R.id.igdm_iv_avatar);
        TextView nameView = convertView.findViewById(R.id.igdm_tv_name);
        final String name = TextUtils.isEmpty(member.getRemarkname()) ? member.getNickname() : member.getRemarkname();
        nameView.setText(name);
        int uid = TextUtils.isEmpty(member.getUserUid()) ? 0 : Integer.parseInt(member.getUserUid());
        GlideImageUtil.displayAvatar(context, uid, member.getAvatarUrl(), GlideImageUtil.avatarOptions, avatar);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(member.getUserUid(), name);
                }
            }
        });
        return convertView;
    }
}
