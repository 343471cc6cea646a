/*
 * Shows favourite hashtag groups in a RecyclerView, each row with a title, an image and a tag
 * cloud whose tags can be picked one by one or all at once. onBindViewHolder fills a row from
 * items, restores its select-all state from selectedKeys and wires the row's handlers, which keep
 * the position the row had when it was bound. Removing a favourite updates hashtagDatabase, items
 * and selectedKeys, refreshes the list and sends a broadcast, while reloadData refills items from
 * the database. Share and copy both build the title, a blank line and the chosen tags, or every
 * tag when none is chosen.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.hashtag.androidtagview.TagContainerLayout;
import com.example.hashtag.androidtagview.TagView;
import com.example.hashtag.googlead.AppOpenManager;
import com.sjh.hashtag.ai.get.followers.likes.R;

import java.util.ArrayList;
import java.util.Objects;

public class HashtagAdapter2 extends RecyclerView.Adapter<HashtagAdapter2.HashtagViewHolder> {

    public ListUpdater updateListener;

    public ArrayList<HashtagItem> items;
    /**
     * Holds the positions of rows whose tags are all selected, stored as decimal strings and
     * matched with position+"". For example, row 3 is selected when "3" is present.
     */
    public ArrayList<String> selectedKeys = new ArrayList<>();
    /**
     * Each tag click sets this to false. When a tag is cleared it is then reused to mean that some
     * other tag in the row is still selected.
     */
    public boolean allSelected = false;
    public Context context;

    public HashtagDatabase hashtagDatabase;

    /**
     * The list is kept as passed, so the favourite handler's items.remove also changes the
     * caller's list until reloadData replaces it.
     */
    public HashtagAdapter2(Context context, ArrayList<HashtagItem> items, HashtagDatabase hashtagDatabase, ListUpdater updateListener) {
        this.items = items;
        this.context = context;
        this.hashtagDatabase = hashtagDatabase;
        this.updateListener = updateListener;
    }

    @Override
    public HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hashtag_view, parent, false);
        return new HashtagViewHolder(view);
    }


    /**
     * Replaces items with a fresh query of the rows whose favourite text is "true" and tells the
     * listener the search is cleared. The list is redrawn when name is null or anything other than
     * "Fav".
     */
    public void reloadData(String name) {
        items = hashtagDatabase.queryByFavorite("true");
        updateListener.onSearchCleared();

        if(name != null){
            if(!name.equals("Fav"))
            notifyDataSetChanged();
            }else{
            notifyDataSetChanged();
        }

        }


    @Override
    public void onBindViewHolder(final HashtagViewHolder holder, final int position) {
        // This adapter never offers the add-to-list action, so the button is hidden on every bind.
        holder.addListButton.setVisibility(View.GONE);
        final HashtagItem item = items.get(position);


        // The favourite flag is stored as the text "true" or "false", so the comparison is on
        // strings.
        if(item.getFavourite().equals("true")) {
                Glide.with(context).load(R.drawable.ic_like).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.favImage);
            } else {
                Glide.with(context).load(R.drawable.ic_unlike).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.favImage);
            }

        holder.titleText.setText(item.getTitle());

        String tagsText = item.getHashtags();
        holder.tagView.setTags(NetworkUtils.parseTags(tagsText));


            // Recycled views keep their old tag state, so each bind selects every tag or clears
            // every tag from selectedKeys. A row that had only some tags selected comes back with
            // all of them cleared.
            if (selectedKeys.contains(position+"")){
                holder.selectImage.setImageResource(R.drawable.ic_deselect_all);
                for(int l=0;l<holder.tagView.getTags().size();l++) {

                    holder.tagView.selectTagView(l);
                    holder.tagView.getTagView(l).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.tag_select_color));
                    holder.tagView.getTagView(l).setTagTextColor(context.getResources().getColor(R.color.white));
                }
            }else {
                holder.selectImage.setImageResource(R.drawable.ic_select_all);
                for(int l=0;l<holder.tagView.getTags().size();l++) {
                    holder.tagView.deselectTagView(l);
                    holder.tagView.getTagView(l).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.back_color));
                    holder.tagView.getTagView(l).setTagTextColor(context.getResources().getColor(R.color.black));
                }
            }



        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The database, the model and the list are changed together so the row cannot
                // reappear on the next reload.
                hashtagDatabase.updateFavourite("false", item.getId());
                item.setFavourite("false");
                // The row is announced as removed and then taken out of items. The full refresh
                // further down rebinds every row, so the handlers pick up the shifted positions.
                notifyItemRemoved(position);
                items.remove(position);
                // The rows below move up one place, and so do their keys.
                selectedKeys.remove(position + "");
                // For example, with keys "1" and "4", removing row 2 leaves "1" and "3", so each
                // key still points at the same item.
                for (int k = 0; k < selectedKeys.size(); k++) {
                    int key = Integer.parseInt(selectedKeys.get(k));
                    if (key > position)
                        selectedKeys.set(k, (key - 1) + "");
                }

                notifyDataSetChanged();

                // Sends a broadcast with StringMsg "Fav" so other listeners can learn that the
                // favourites changed.
                Intent i = new Intent("com.example.hashtag.action.updatedata");
                i.putExtra("StringMsg", "Fav");
                context.sendBroadcast(i);
                updateListener.onSearchCleared();
            }
        });

        holder.tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int tagPosition, String text) {
                allSelected = false;
                // Each tag toggles on its own, and its colours are set along with its selected
                // state.
                if(holder.tagView.getTagView(tagPosition).getIsViewSelected()) {
                    holder.tagView.getTagView(tagPosition).deselectView();
                    holder.tagView.getTagView(tagPosition).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.back_color));
                    holder.tagView.getTagView(tagPosition).setTagTextColor(context.getResources().getColor(R.color.black));
                    // The row leaves selectedKeys as soon as one tag is cleared; the icon goes back
                    // to select-all only when no tag in it remains selected.
                    selectedKeys.remove(position+"");
                    for(int l=0;l<holder.tagView.getTags().size();l++) {
                        if(holder.tagView.getTagView(l).getIsViewSelected()) {
                            allSelected = true;
                            break;
                        }
                    }
                    if(!allSelected){
                        holder.selectImage.setImageResource(R.drawable.ic_select_all);

                    }
                } else {
                    // Selecting a tag adds the row to selectedKeys only when the count of selected
                    // tag texts reaches the tag count. For example, the key is added on the third
                    // pick in a row of three.
                    holder.tagView.getTagView(tagPosition).selectView();
                    holder.tagView.getTagView(tagPosition).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.tag_select_color));
                    holder.tagView.getTagView(tagPosition).setTagTextColor(context.getResources().getColor(R.color.white));
                    if (holder.tagView.getSelectedTagViewText().size() == holder.tagView.getTags().size()){
                        holder.selectImage.setImageResource(R.drawable.ic_deselect_all);
                        selectedKeys.add(position+"");
                    }
                }
            }
        });


        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared static flag before the share chooser opens another activity.
                AppOpenManager.isExternalActivityStarted = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("text/plain");

                // When no tag is selected, every tag parsed from the stored string is shared.
                // Otherwise only the selected texts are shared, joined by single spaces, for
                // example "Food\n\n#a #b".
                if (holder.tagView.getSelectedTagViewText().isEmpty()) {
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, item.getTitle() + "\n\n" +  NetworkUtils.join(NetworkUtils.parseTags(item.getHashtags()), " "));

                } else {
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, item.getTitle() + "\n\n" + NetworkUtils.join(holder.tagView.getSelectedTagViewText(), " "));

                }

                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                context.startActivity(Intent.createChooser(shareIntent, "Share..."));
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();

                ClipboardManager clipboard = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                }

                ClipData clip;

                // Uses the same text rule as share: the selected tags if any, otherwise all of
                // them.
                if (holder.tagView.getSelectedTagViewText().isEmpty()) {

                    clip = ClipData.newPlainText("label", item.getTitle() + "\n\n" + NetworkUtils.join(NetworkUtils.parseTags(item.getHashtags()), " "));

                } else {

                    clip = ClipData.newPlainText("label", item.getTitle() + "\n\n" + NetworkUtils.join(holder.tagView.getSelectedTagViewText(), " "));

                }

                clipboard.setPrimaryClip(clip);
            }
        });

        holder.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the whole row: it adds or removes the row's key and selects or clears
                // every tag to match, so selectedKeys and the tag views agree.
                if (!selectedKeys.contains(position+"")){
                    selectedKeys.add(position+"");
                    holder.selectImage.setImageResource(R.drawable.ic_deselect_all);
                    for(int l=0;l<holder.tagView.getTags().size();l++) {
                        holder.tagView.selectTagView(l);
                        holder.tagView.getTagView(l).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.tag_select_color));
                        holder.tagView.getTagView(l).setTagTextColor(context.getResources().getColor(R.color.white));

                    }
                }else {

                    selectedKeys.remove(position+"");
                    holder.selectImage.setImageResource(R.drawable.ic_select_all);
                    for(int l=0;l<holder.tagView.getTags().size();l++) {
                        holder.tagView.deselectTagView(l);
                        holder.tagView.getTagView(l).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.back_color));
                        holder.tagView.getTagView(l).setTagTextColor(context.getResources().getColor(R.color.black));

                    }


                }

            }
        });

        // Sets a fixed drawable picked by title first. The item's own image then replaces it in
        // the same ImageView unless that value equals "C".
        bindTagImage(item.getTitle(), holder);

        if(!Objects.equals(item.getImage(), "C"))
        Glide.with(context).load(item.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

    }

    @Override
    public int getItemCount() {
        // The count follows whichever list items currently refers to, whether it was reloaded or
        // had a row removed.
        return items.size();
    }

    /**
     * Looks up the row's child views by id once, so that rebinding reuses them.
     */
    public class HashtagViewHolder extends RecyclerView.ViewHolder {

        public TagContainerLayout tagView;

        public LinearLayout copyButton;
        public LinearLayout favButton;
        public LinearLayout shareButton;
        public LinearLayout selectAllButton;
        public LinearLayout addListButton;
        public ImageView hashtagImage;
        public ImageView favImage;
        public ImageView selectImage;
        public TextView titleText;


        public HashtagViewHolder(View itemView) {
            super(itemView);

            hashtagImage = itemView.findViewById(R.id.imgHashtag);
            titleText = itemView.findViewById(R.id.txtHashtagTitle);
            favButton = itemView.findViewById(R.id.btnFav);
            copyButton = itemView.findViewById(R.id.btnCopy);
            tagView = itemView.findViewById(R.id.tagView);
            addListButton = itemView.findViewById(R.id.btnAddList);
            favImage = itemView.findViewById(R.id.imgFav);
            shareButton = itemView.findViewById(R.id.btnShare);
            selectAllButton = itemView.findViewById(R.id.btnSelectAll);
            selectImage = itemView.findViewById(R.id.imgsel);

        }
    }

    /**
     * Maps exact, case-sensitive titles to bundled drawables, and any other title gets the default
     * image. For example, "food" falls through to ic_default_hash.
     */
    public final void bindTagImage(String title, HashtagViewHolder holder) {
        if (title.equals("Instagood")) {
            Glide.with(context).load(R.drawable.ic_instagood).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Photooftheday")) {
            Glide.with(context).load(R.drawable.ic_photooftheday).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Fashion")) {
            Glide.with(context).load(R.drawable.ic_fashion).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Beautiful")) {
            Glide.with(context).load(R.drawable.ic_beautiful).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Happy")) {
            Glide.with(context).load(R.drawable.ic_happy).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Like4Like")) {
            Glide.with(context).load(R.drawable.ic_likefolike).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Followme")) {
            Glide.with(context).load(R.drawable.ic_followme).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Selfie")) {
            Glide.with(context).load(R.drawable.ic_selfie).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Summer")) {
            Glide.with(context).load(R.drawable.ic_summer).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Art")) {
            Glide.with(context).load(R.drawable.ic_art).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Friends")) {
            Glide.with(context).load(R.drawable.ic_friend).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Nature")) {
            Glide.with(context).load(R.drawable.ic_nature).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Girl")) {
            Glide.with(context).load(R.drawable.ic_girl).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Fun")) {
            Glide.with(context).load(R.drawable.ic_fun).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Style")) {
            Glide.with(context).load(R.drawable.ic_style).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Food")) {
            Glide.with(context).load(R.drawable.ic_food).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Family")) {
            Glide.with(context).load(R.drawable.ic_family).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Travel")) {
            Glide.with(context).load(R.drawable.ic_travel).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Fitness")) {
            Glide.with(context).load(R.drawable.ic_fitness).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else if (title.equals("Love")) {
            Glide.with(context).load(R.drawable.ic_love).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        } else {
            Glide.with(context).load(R.drawable.ic_default_hash).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);


        }
    }
}
