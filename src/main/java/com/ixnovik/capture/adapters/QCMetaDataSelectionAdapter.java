/*
 * Lists options, each with a checkbox that is checked when the option is in a caller-supplied
 * selection list the adapter edits in place. setSelectedIndex toggles an option and redraws; in
 * single-select mode it empties the selection first. Options are labelled with toString and
 * matched with contains, so equals decides what counts as selected.
 */
package com.ixnovik.capture.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ixnovik.capture.R;

import java.util.List;

public class QCMetaDataSelectionAdapter<T> extends BaseAdapter {
    private Context ctx;
    private List<T> options;
    private List<T> selection;
    private boolean isMultiSelectionAllowed;

    public QCMetaDataSelectionAdapter(Context ctx, List<T> options, List<T> selection, boolean isMultiSelectionAllowed) {
        this.ctx = ctx;
        this.options = options;
        this.selection = selection;
        this.isMultiSelectionAllowed = isMultiSelectionAllowed;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public T getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is given and inflates only otherwise. The checkbox is
        // reset from the selection every time, so a reused row never keeps old check state.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.metadata_listitem, parent, false);
        }

        T option = getItem(position);
        boolean isOptionSelected = this.selection.contains(option);

        AppCompatCheckBox checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.metadata_listitem_checkBox);
        checkBox.setChecked(isOptionSelected);

        TextView textView = (TextView) convertView.findViewById(R.id.metadata_listitem_option);
        textView.setText(option.toString());

        // Storing the option itself as the tag lets code holding the row view get the option back
        // with getTag.
        convertView.setTag(option);

        return convertView;
    }

    public List<T> getSelectionList(){
        return this.selection;
    }

    public void setSelectedIndex(int index){

        T option = getItem(index);

        if(this.selection != null){

            // In single-select mode the clear runs before the toggle, so tapping the selected
            // option keeps it. With selection [A], tapping A clears it to [] and then adds A back.
            // In multi-select mode the same tap removes A.
            if(!this.isMultiSelectionAllowed){
                this.selection.clear();
            }

            if(!this.selection.contains(option)){
                this.selection.add(option);
            }else{
                this.selection.remove(option);
            }
        }

        notifyDataSetChanged();
    }
}
