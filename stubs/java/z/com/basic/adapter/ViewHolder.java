// Stand-in; no registry serves z.com.
package z.com.basic.adapter;

import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) convertView.findViewById(viewId)).setText(text);
        return this;
    }
}
