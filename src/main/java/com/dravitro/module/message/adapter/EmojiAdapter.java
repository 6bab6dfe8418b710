/*
 * Shows a growing list of texts in a RecyclerView, each drawn by an EmojiTextView whose emoji size
 * depends on what the text contains. Texts are only ever appended through add, and each add
 * rebinds the whole list.
 */
package com.dravitro.module.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.fl.R;
import com.vanniktech.emoji.EmojiInformation;
import com.vanniktech.emoji.EmojiTextView;
import com.vanniktech.emoji.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ChatViewHolder> {

    private final List<String> texts = new ArrayList<>();

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        final View view = layoutInflater.inflate(R.layout.view_emoji, viewGroup, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder chatViewHolder, int i) {
        final String text = texts.get(i);

        final EmojiInformation information = EmojiUtils.emojiInformation(text);
        final int emojiSize;

        // A text made of exactly one emoji gets the single-emoji size. A text of two or more
        // emojis and nothing else gets the only-emojis size. Any text with other characters gets
        // the default size.
        if (information.isOnlyEmojis && information.emojis.size() == 1) {
            emojiSize = R.dimen.emoji_size_single_emoji;
        } else if (information.isOnlyEmojis && information.emojis.size() > 1) {
            emojiSize = R.dimen.emoji_size_only_emojis;
        } else {
            emojiSize = R.dimen.emoji_size_default;
        }

        // The size is applied before setText so that the new text is drawn at that size.
        chatViewHolder.textView.setEmojiSizeRes(emojiSize, false);
        chatViewHolder.textView.setText(text);
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    public void add(final String text) {
        texts.add(text);
        // Rebinds every row rather than inserting only the new one.
        notifyDataSetChanged();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {

        final EmojiTextView textView;

        ChatViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.adapter_chat_text_view);
        }
    }
}
