/* Stand-in for the yuntongxun demo UI's (com.yuntongxun.ecdemo) list dialog: a titled list of entries. */
package com.yuntongxun.ecdemo.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ECListDialog extends AlertDialog {

    public interface OnDialogItemClickListener {
        void onDialogItemClick(Dialog d, int position);
    }

    private OnDialogItemClickListener listener;

    public ECListDialog(Context context, String[] items) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onDialogItemClick(ECListDialog.this, position);
                }
            }
        });
        setView(listView);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }
}
