/*
 * Describes a metadata selection: its title, string resource ids for the positive and negative
 * actions, the options offered, those already picked, and whether several may be picked. It is
 * built once from arrays, then read through getters.
 */
package com.ixnovik.capture.commons.model;

import android.content.Context;

import com.ixnovik.androidv8sdklibrary.utils.QUUtils;
import com.ixnovik.capture.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QCMetaDataSelectionOptions<T> implements Serializable {

        private String title;
         /**
          * Default to Android's built-in OK and Cancel strings until a setter replaces them.
          */
         private int positiveId = android.R.string.ok;
        private int negativeId = android.R.string.cancel;
        private ArrayList<T> options;
        private ArrayList selectedOptions = new ArrayList();
        private boolean isMultSelection = false;


        public QCMetaDataSelectionOptions(Context context, String title, T[] opts, T[] selectedOpts, boolean isSupportedMultSelection) {
            // The Context only resolves the fallback title here and is not kept, so it is not part
            // of what gets serialized.
            this.title = QUUtils.isValidString(title) ? title : context.getString(R.string.metadata_select);
            // The arrays are copied into new lists, so later writes to the arrays do not show
            // here; a null or empty opts leaves options null, while selectedOptions keeps its
            // empty list.
            if(opts != null && opts.length > 0){
                options = new ArrayList<>(Arrays.asList(opts));
            }
            if(selectedOpts != null && selectedOpts.length > 0){
                selectedOptions = new ArrayList<>(Arrays.asList(selectedOpts));
            }
            this.isMultSelection = isSupportedMultSelection;
        }

        public String getTitle() {
            return this.title;
        }

        public int getPositiveId() {
            return positiveId;
        }

        public void setPositiveId(int positiveId){
            this.positiveId = positiveId;
        }

        public int getNegativeId() {
            return negativeId;
        }

        public void setNegativeId(int negativeId){
            this.negativeId = negativeId;
        }

        public List<T> getOptions() {
            return options;
        }

        public boolean isMultSelection() {
            return isMultSelection;
        }

        public void setMultSelection(boolean isMultSelection) {
            this.isMultSelection = isMultSelection;
        }

        public List<T> getSelectedOptions() {
            return selectedOptions;
        }
    }
