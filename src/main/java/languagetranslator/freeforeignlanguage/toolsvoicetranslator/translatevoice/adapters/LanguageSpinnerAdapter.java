/*
 * RecyclerView adapter that lists language names, each row with a radio button. A row's button is
 * checked when the spinner index that LanguageUtils gives for that row position equals
 * F_MainActivity.selectedLanguageIndex.
 */
package languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.R;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.activity.F_MainActivity;
import languagetranslator.freeforeignlanguage.toolsvoicetranslator.translatevoice.utils.LanguageUtils;

public class LanguageSpinnerAdapter extends RecyclerView.Adapter<LanguageSpinnerAdapter.LanguageViewHolder> {

    public static String TAG = LanguageSpinnerAdapter.class.getSimpleName();
    /**
     * Static, so constructing any adapter replaces the list that every instance reads for its item
     * count and labels.
     */
    public static List<String> languages;
    private Context context;

    public LanguageSpinnerAdapter(Context mContext, List<String> languageNames) {
        this.context = mContext;
        languages = languageNames;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public LanguageSpinnerAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout
        // parameters and leaves attaching the row to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false);
        return new LanguageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int index) {

        for (int i = 0; i <= languages.size(); i++) {

            // The radio state depends only on index. The string from LanguageUtils is parsed as an
            // integer, which throws NumberFormatException if it is not numeric, and the result is
            // compared with the activity's selected index.
            int languageIndex = Integer.parseInt(LanguageUtils.getSpeechLanguageSpinnerIndex(index));
            if (F_MainActivity.selectedLanguageIndex == languageIndex)
                holder.radioButton.setChecked(true);
            else
                holder.radioButton.setChecked(false);
        }

        // The label comes from the shared static list at the same position, so the list must
        // contain at least as many entries as the reported item count.
        holder.label.setText(languages.get(index));

    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        RadioButton radioButton;

        public LanguageViewHolder(View view) {
            super(view);

            label = (TextView) view.findViewById(R.id.catItem);
            radioButton = (RadioButton) view.findViewById(R.id.lyCheckLan);

        }
    }

}
