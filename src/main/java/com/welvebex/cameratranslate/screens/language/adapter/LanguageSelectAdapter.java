/*
 * Builds the rows of the language picker: a recently-used header, up to two recent languages, an
 * all-languages header, then every supported language whose display name matches the search key.
 * doFilter rebuilds the single datas list from LanguageUsageManager and refreshes the
 * RecyclerView. getItemViewType, onCreateViewHolder and onBindViewHolder all read that list by
 * position, so the layout chosen for a row matches the item cast when it is bound. A tap on a
 * language row goes to the listener supplied by the hosting screen.
 */
package com.welvebex.cameratranslate.screens.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.language.model.HeaderTitle;
import com.welvebex.cameratranslate.screens.language.model.Language;

import java.util.ArrayList;

public class LanguageSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat list of headers and languages in display order; an index here is the adapter position.
     */
    private ArrayList<MultiItem> datas = new ArrayList<>();

    public LanguageSelectAdapterListener listener;

    /**
     * Last key given to doFilter; it starts empty, so the constructor's first pass lists every
     * language.
     */
    private String filterKey = "";

    public LanguageSelectAdapter(Context context, LanguageSelectAdapterListener listener) {
        this.listener = listener;
        doFilter(context, filterKey);
    }

    /**
     * Only the all-languages part is filtered by the key. The two headers and the recent entries
     * appear for any search, even one that matches no language.
     */
    public void doFilter(Context context, String key) {
        filterKey = key;
        ArrayList<Language> languages = new ArrayList<>();

        datas.clear();
        datas.add(new HeaderTitle(context.getString(R.string.recently_used)));

        ArrayList<Language> recents = LanguageUsageManager.getInstance(context).getRecentlyLanguages(2);
        datas.addAll(recents);

        datas.add(new HeaderTitle(context.getString(R.string.all_languages)));

        ArrayList<Language> langs = new ArrayList<>(LanguageUsageManager.getInstance(context).getAllSupportLanguages());
        for (Object language : langs) {
            if (language instanceof Language) {
                Language l = (Language) language;
                // Case-insensitive substring match on the localized name. An empty key matches
                // every name, and a key of "SP" keeps any name containing "sp" in any case.
                if (l.getLangName(context).toLowerCase().contains(key.toLowerCase())) {
                    languages.add(l);
                }
            }
        }

        datas.addAll(languages);

        // A full refresh is used because the whole list is rebuilt on every call.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than MultiItem.TYPE_ITEMS gets the header layout.
        if (viewType == MultiItem.TYPE_ITEMS) {
            return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_language_items, parent, false));
        } else {
            return new HeaderItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_language_header_items, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == MultiItem.TYPE_ITEMS) {
            // The cast relies on items that report TYPE_ITEMS being Language instances, as
            // Language.getType does.
            Language language =  (Language) datas.get(position);
            ((LanguageViewHolder) holder).setupUI(language);
            // The click listener is set again on every bind, so a recycled row reports the
            // language now bound to it and not a previous one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onLanguageSelected(language);
                    }
                }
            });
        } else {
            ((HeaderItemViewHolder) holder).headerName.setText(((HeaderTitle)datas.get(position)).getTitle().toUpperCase());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's view type is whatever its item's getType returns.
        return datas.get(position).getType();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public ImageView langIcon, checkIcon;
        public TextView langName;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            langIcon = itemView.findViewById(R.id.langIcon);
            checkIcon = itemView.findViewById(R.id.checkIcon);
            langName = itemView.findViewById(R.id.langName);
            // The check mark is hidden when the row is created, and nothing in this adapter shows
            // it again.
            checkIcon.setVisibility(View.GONE);
        }

        public void setupUI(Language language) {
            langName.setText(language.getLangName(langName.getContext()));
            // Glide loads the flag image from the asset path that Language.getLangIcon builds from
            // the language code.
            Glide.with(langIcon).load(language.getLangIcon()).into(langIcon);
        }
    }

    public class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        public TextView headerName;
        public HeaderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            headerName = itemView.findViewById(R.id.headerName);
        }
    }

    /**
     * Implemented by the screen hosting the list and called once per tap with that row's Language.
     */
    public interface LanguageSelectAdapterListener {
        void onLanguageSelected(Language language);
    }
}
