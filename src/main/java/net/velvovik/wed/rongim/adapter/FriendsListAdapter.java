package net.velvovik.wed.rongim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

import net.velvovik.wed.R;
import net.velvovik.wed.bean.FriendBean;
import net.velvovik.wed.util.PinyinUtils;
import net.velvovik.wed.view.MaskImage;

/**
 * Friend rows (head image and nickname) of a list sorted by pinyin; the first friend of each
 * initial letter shows that letter above it, names not starting with A-Z go under "#".
 */
public class FriendsListAdapter extends BaseAdapter {

    private final Context context;
    private final List<FriendBean> friends;

    public FriendsListAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView are only called for positions below this
        // count.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.friends_list_item, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.friends_list_item_letter);
            holder.head = (MaskImage) convertView.findViewById(R.id.friends_list_item_head);
            holder.name = (TextView) convertView.findViewById(R.id.friends_list_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendBean friend = friends.get(position);
        // initial is worked out again for the row above on every bind; nothing is cached.
        String letter = initial(friend);
        // A letter header shows on the first row and wherever the initial differs from the row
        // above. This needs friends already sorted by pinyin, or a letter can appear more than
        // once.
        if (position == 0 || !letter.equals(initial(friends.get(position - 1)))) {
            // Visibility is set both ways because a recycled row may carry the other state.
            holder.letter.setText(letter);
            holder.letter.setVisibility(View.VISIBLE);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(friend.getNickname());
        ImageLoader.getInstance().displayImage(friend.getHeadImg(), holder.head);
        return convertView;
    }

    private static String initial(FriendBean friend) {
        // Locale.ENGLISH keeps the upper-casing independent of the device locale; a Turkish locale
        // would turn i into a dotted İ.
        String pinyin = PinyinUtils.getPinyin(friend.getNickname()).toUpperCase(Locale.ENGLISH);
        // An empty or null nickname, or one starting with a digit or symbol, gives "#"; for
        // example "张三" gives "ZHANGSAN", and so "Z".
        if (pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
            return pinyin.substring(0, 1);
        }
        return "#";
    }

    private static final class ViewHolder {
        TextView letter;
        MaskImage head;
        TextView name;
    }
}
