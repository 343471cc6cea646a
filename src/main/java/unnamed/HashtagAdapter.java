/*
 * Lists hashtag groups in a RecyclerView, one row per HashtagItem with an image, a title, a
 * favourite icon and a container of selectable tags. onBindViewHolder reads the item at a
 * position, restores the row's tag selection from selectedKeys, and attaches listeners that
 * capture that item, holder and position. Adding and favouriting write through HashtagDatabase and
 * then send the "com.example.hashtag.action.updatedata" broadcast, while sharing and copying build
 * text from the selected tags or from the whole stored tag string. refreshData reacts to updates
 * either by redrawing currentHolder's favourite icon or by reloading items from the database.
 * currentHolder is overwritten on each bind, so it always names the row bound most recently.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.sjh.hashtag.ai.get.followers.likes.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Binds each HashtagItem row. selectedKeys keeps positions, as strings, whose tags are all
 * selected, so select-all state is restored when a recycled holder is bound again.
 */
public class HashtagAdapter extends RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder> {

    /**
     * Backing list for getItemCount and binding; refreshData replaces it with
     * database.getAllHashtags() outside homeMode.
     */
    private ArrayList<HashtagItem> items;
    private Context context;
    /**
     * When true, each row shows its add-to-list button, and the favourite toggle reads the
     * database copy found by the row's id instead of the row object itself.
     */
    private boolean multiSelect;
    private HashtagDatabase database;
  /**
   * Scratch flag for the tag click handler; it is reset on every click and set only when another
   * tag in the same row is still selected.
   */
  private boolean tagSelected=false;
  /**
   * Holder from the most recent onBindViewHolder call; refreshData in homeMode with multiSelect
   * redraws only this row's icon.
   */
  private HashtagViewHolder currentHolder;
  /**
   * Item acted on by the last multiSelect favourite toggle or refresh; it starts as null and is
   * shared by all rows.
   */
  private  HashtagItem selectedItem=null;
  /**
   * Picks the refreshData branch, and decides whether single-mode favourite broadcasts carry
   * "Home" in StringMsg.
   */
  private  boolean homeMode;
  /**
   * Because the elements are Strings, remove(""+position) removes by equal value through
   * remove(Object), not by index as remove(int) would.
   */
  ArrayList<String> selectedKeys=new ArrayList<>();
  private AppPreferences prefs;


    /**
     * The list is kept by reference, so later changes the caller makes to it appear after the next
     * notify call.
     */
    public HashtagAdapter(Context context,ArrayList<HashtagItem> items,boolean multiSelect,HashtagDatabase database,boolean homeMode){
        this.items=items;
        this.multiSelect=multiSelect;
        this.context=context;
        this.database=database;
        this.homeMode=homeMode;
        prefs=new AppPreferences(context);

    }

    @Override
    public HashtagViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hashtag_view,parent,false);
        return new HashtagViewHolder(view);
    }


    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(HashtagAdapter.HashtagViewHolder holder,int position){


        // The button is set on every bind because holders are reused; a row that hid it after an
        // add shows it again when rebound in multiSelect mode.
        holder.addListButton.setVisibility(multiSelect?View.VISIBLE:View.GONE);
        currentHolder=holder;
        HashtagItem item=items.get(position);
        // Favourite is stored as the text "true" or "false", so getFavourite must not return null
        // here, or equals throws.
        if(item.getFavourite().equals("true")) {
            Glide.with(context).load(R.drawable.ic_like).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.favIcon);
        }else {
            Glide.with(context).load(R.drawable.ic_unlike).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.favIcon);
        }

        holder.titleText.setText(item.getTitle());
        // Tags are set before the selection pass so its loops index this item's tags, not those a
        // recycled holder showed before.
        holder.tagContainer.setTags(NetworkUtils.parseTags(item.getHashtags()));
// Both branches restyle every tag, so a recycled holder never keeps another row's highlight or
// icon.
if(selectedKeys.contains(String.valueOf(position))) {
    holder.selectIcon.setImageResource(R.drawable.ic_deselect_all);
    for(int i=0;i<holder.tagContainer.getTags().size();i++){
        holder.tagContainer.selectTagView(i);
        holder.tagContainer.getTagView(i).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.tag_select_color));
        holder.tagContainer.getTagView(i).setTagTextColor(context.getResources().getColor(R.color.white));
    }

}else {
    holder.selectIcon.setImageResource(R.drawable.ic_select_all);
    for(int i=0;i<holder.tagContainer.getTags().size();i++){
        holder.tagContainer.deselectTagView(i);
        holder.tagContainer.getTagView(i).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.back_color));
        holder.tagContainer.getTagView(i).setTagTextColor(context.getResources().getColor(R.color.black));
    }

}
        // Saves the row as a new database group, then hides the button so the favourite button
        // accepts toggles for this row.
        holder.addListButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // With no tag selected the whole stored hashtag string is saved; otherwise the
                // selected tag texts are joined with no separator, for example "#a" and "#b" give
                // "#a#b".
                StringBuilder sb=new StringBuilder();
                if (holder.tagContainer.getSelectedTagViewText().isEmpty()){
                    sb.append(item.getHashtags());

                }
                else {
                for( int i=0;i<holder.tagContainer.getSelectedTagViewText().size();i++){
                    sb.append(holder.tagContainer.getSelectedTagViewText().get(i));

                }

                }
                // The row takes the saved group's id, so its favourite toggles that group.
                item.setId(database.insertHashtag("C",item.getTitle(),sb.toString(),item.getFavourite()));
                // The broadcast carries "Search" in StringMsg to mark it as coming from an add.
                Intent intent=new Intent("com.example.hashtag.action.updatedata");
                intent.putExtra("StringMsg","Search");
                context.sendBroadcast(intent);
                Toast.makeText(context, context.getString(R.string.hashtags_added_successfully),Toast.LENGTH_SHORT).show();
                // Hiding the button is what lets the visibility check in the favourite handler
                // pass for this row.
                holder.addListButton.setVisibility(View.GONE);
            }
        });

     //add to db,in to fav list
        holder.favButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // Outside multiSelect the add button is always GONE, so toggles always pass; in
                // multiSelect they pass only once the row has been added, and the toast is shown
                // otherwise.
                if (holder.addListButton.getVisibility()==View.GONE)
                {

                    if(multiSelect) {
                        // The saved copy of the row, found by the id the add gave it, so the toggle
                        // reads the stored state.
                        HashtagItem saved=database.getHashtag(item.getId());
                        // If the lookup returns null, the toggle acts on selectedItem as an
                        // earlier toggle or refresh left it.
                        if(saved!=null)
                            selectedItem=saved;
                        // Only the exact text "false" counts as not favourite; any other value is
                        // treated as favourite and switched off.
                        if(selectedItem.getFavourite().equals("false")){
                            Glide.with(context).load(R.drawable.ic_like).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.favIcon);
                            database.updateFavourite("true",selectedItem.getId());
                            selectedItem.setFavourite("true");
                            Intent intent=new Intent("com.example.hashtag.action.updatedata");
                            context.sendBroadcast(intent);


                        }
                        else {
                            Glide.with(context).load(R.drawable.ic_unlike).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.favIcon);
                            database.updateFavourite("false",selectedItem.getId());
                            selectedItem.setFavourite("false");
                            Intent intent=new Intent("com.example.hashtag.action.updatedata");

                            context.sendBroadcast(intent);
                        }




                    }

                    else {
                        // The row object itself is flipped and written back by its own id, so the
                        // icon, the database and the in-memory item stay in step without
                        // reloading.
                        if(item.getFavourite().equals("false")){
                            Glide.with(context).load(R.drawable.ic_like).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.favIcon);
                            database.updateFavourite("true",item.getId());
                            item.setFavourite("true");
                            Intent intent=new Intent("com.example.hashtag.action.updatedata");
                            // Broadcasts from home mode carry no StringMsg; from other screens
                            // they carry "Home", which is the action refreshData handles without
                            // any notify call.
                            if (!homeMode) {
                                intent.putExtra("StringMsg","Home");
                            }
                            context.sendBroadcast(intent);

                        }
                        else {
                            Glide.with(context).load(R.drawable.ic_unlike).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.favIcon);
                            database.updateFavourite("false",item.getId());
                            item.setFavourite("false");
                            Intent intent=new Intent("com.example.hashtag.action.updatedata");
                            if (!homeMode) {
                                intent.putExtra("StringMsg","Home");
                            }
                            context.sendBroadcast(intent);



                        }
                    }
                }else {

                    Toast.makeText(context, context.getString(R.string.please_data_add_in_list),Toast.LENGTH_SHORT).show();
                }
            }
        });

        //on tag clicking
        holder.tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagClick(int tagPosition, String tagTxt){

                // Cleared before the scan below so the result reflects only this click.
                tagSelected=false;
                if(holder.tagContainer.getTagView(tagPosition).getIsViewSelected()){
                    holder.tagContainer.getTagView(tagPosition).deselectView();
                    holder.tagContainer.getTagView(tagPosition).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.back_color));
                    holder.tagContainer.getTagView(tagPosition).setTagTextColor(context.getResources().getColor(R.color.black));
                    // The scan stops at the first tag still selected, which is enough to keep the
                    // deselect-all icon.
                    for(int i=0;i<holder.tagContainer.getTags().size();i++){

                        if((holder.tagContainer.getTagView(i).getIsViewSelected())){
                            tagSelected=true;
                            break;
                        }
                    }
                    // The row leaves selectedKeys as soon as one tag is cleared; the icon goes back
                    // to select-all only when the last selected tag is cleared.
                    selectedKeys.remove(""+position);
                    if(!tagSelected) {
                        holder.selectIcon.setImageResource(R.drawable.ic_select_all);
                    }

                 }else{
                    // Selecting a tag never removes anything from selectedKeys; it only adds the
                    // row once the selected count equals the tag count.
                    holder.tagContainer.getTagView(tagPosition).selectView();
                    holder.tagContainer.getTagView(tagPosition).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.tag_select_color));
                    holder.tagContainer.getTagView(tagPosition).setTagTextColor(context.getResources().getColor(R.color.white));


                    // The position joins selectedKeys only once every tag in the row is selected.
                    if(holder.tagContainer.getSelectedTagViewText().size()==holder.tagContainer.getTags().size()){
                        holder.selectIcon.setImageResource(R.drawable.ic_deselect_all);
                        selectedKeys.add(""+position);
                    }

                }

            }
        });

        //tag sharing option
        holder.shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Sets the static flag on AppOpenManager before the chooser opens another app.
                AppOpenManager.isExternalActivityStarted=true;
                Intent sendIntent=new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Text is the title, a blank line, then the tags joined by spaces, for example
                // title "Art" with selected "#a" and "#b" gives "Art\n\n#a #b"; with nothing
                // selected every parsed tag is used.
                if (holder.tagContainer.getSelectedTagViewText().isEmpty()){
                    sendIntent.putExtra(Intent.EXTRA_TEXT,item.getTitle()+"\n\n"+NetworkUtils.join(NetworkUtils.parseTags(item.getHashtags()), " "));
                }else {
               sendIntent.putExtra(Intent.EXTRA_TEXT,item.getTitle()+"\n\n"+NetworkUtils.join(holder.tagContainer.getSelectedTagViewText(), " "));
                }
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                // createChooser shows the picker on each share, titled "Share...", and has an
                // empty subject.
                context.startActivity(Intent.createChooser(sendIntent, "Share..."));


            }
        });

        //copy button
        holder.copyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){


Toast.makeText(context,context.getString(R.string.copied),Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    clipboard=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

                }
                ClipData clip;
                // Builds the same title-plus-tags text as sharing, so copy and share produce
                // identical output for the same selection.
                if (holder.tagContainer.getSelectedTagViewText().isEmpty()) {
                    clip=ClipData.newPlainText("label",item.getTitle()+"\n\n"+NetworkUtils.join(NetworkUtils.parseTags(item.getHashtags()), " "));
                }
                else {
                 clip=ClipData.newPlainText("label",item.getTitle()+"\n\n"+NetworkUtils.join(holder.tagContainer.getSelectedTagViewText(), " "));
                }

                clipboard.setPrimaryClip(clip);


            }
        });

        // A row with only some tags selected is not in selectedKeys, so the first press selects
        // every tag rather than clearing them.
        holder.selectAllButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                if(!selectedKeys.contains(""+position)){
                    selectedKeys.add(""+position);
                    holder.selectIcon.setImageResource(R.drawable.ic_deselect_all);
                    for(int i=0;i<holder.tagContainer.getTags().size();i++){
                        holder.tagContainer.selectTagView(i);
                        holder.tagContainer.getTagView(i).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.tag_select_color));
                        holder.tagContainer.getTagView(i).setTagTextColor(context.getResources().getColor(R.color.white));
                    }

                }else {
                    selectedKeys.remove(""+position);
                    holder.selectIcon.setImageResource(R.drawable.ic_select_all);
                    for(int i=0;i<holder.tagContainer.getTags().size();i++){
                        holder.tagContainer.deselectTagView(i);
                        holder.tagContainer.getTagView(i).setTagSelectedBackgroundColor(context.getResources().getColor(R.color.back_color));
                        holder.tagContainer.getTagView(i).setTagTextColor(context.getResources().getColor(R.color.black));
                    }

                }
            }
        });

        //for loading icons of hashtag data
        loadHashtagIcon(item.getTitle(),holder);

        //for loading image from database
        if (!Objects.equals(item.getImage(), "C")){

            // Runs after loadHashtagIcon so a stored image replaces the title icon; rows whose
            // image is "C", as adds save them, keep the title icon.
            Glide.with(context).load(item.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        }



    }

    /**
     * Picks a bundled drawable by exact, case-sensitive title match, so "art" falls through to the
     * default while "Art" gets its own icon.
     */
    private void loadHashtagIcon(String hashtagTitle,HashtagViewHolder holder){

        if (hashtagTitle.equals("Instagood")){
        Glide.with(context).load(R.drawable.ic_instagood).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);
        }

        else if(hashtagTitle.equals("Photooftheday")){
            Glide.with(context).load(R.drawable.ic_photooftheday).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }
        else if(hashtagTitle.equals("Fashion")){
            Glide.with(context).load(R.drawable.ic_fashion).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Beautiful")){
            Glide.with(context).load(R.drawable.ic_beautiful).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Happy")){
            Glide.with(context).load(R.drawable.ic_happy).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Like4Like")){
            Glide.with(context).load(R.drawable.ic_likefolike).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Followme")){
            Glide.with(context).load(R.drawable.ic_followme).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Selfie")){
            Glide.with(context).load(R.drawable.ic_selfie).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Summer")){
            Glide.with(context).load(R.drawable.ic_summer).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Art")){
            Glide.with(context).load(R.drawable.ic_art).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Friends")){
            Glide.with(context).load(R.drawable.ic_friend).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Nature")){
            Glide.with(context).load(R.drawable.ic_nature).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Girl")){
            Glide.with(context).load(R.drawable.ic_girl).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Fun")){
            Glide.with(context).load(R.drawable.ic_fun).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Style")){
            Glide.with(context).load(R.drawable.ic_style).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Food")){
            Glide.with(context).load(R.drawable.ic_food).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Family")){
            Glide.with(context).load(R.drawable.ic_family).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Travel")){
            Glide.with(context).load(R.drawable.ic_travel).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Fitness")){
            Glide.with(context).load(R.drawable.ic_fitness).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }

        else if(hashtagTitle.equals("Love")){
            Glide.with(context).load(R.drawable.ic_love).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }
        else {
            // Every title not listed above, including an empty one, gets the default icon.
            Glide.with(context).load(R.drawable.ic_default_hash).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.hashtagImage);

        }


    }


    /**
     * In homeMode with multiSelect, only currentHolder's favourite icon is redrawn, from the saved
     * copy of its row, or the row itself while it is not saved. In other modes the list is rebound.
     */
    public void refreshData(String action){
// Needs a prior bind in homeMode with multiSelect, because currentHolder is read there without a
// null check.
if(homeMode) {
    if (multiSelect) {
        // getLayoutPosition is the holder's position as of its last layout pass, so this maps the
        // most recently bound row back to its item.
        selectedItem = items.get(currentHolder.getLayoutPosition());
        HashtagItem saved = database.getHashtag(selectedItem.getId());
        if (saved != null)
            selectedItem = saved;
        // Any value except the exact text "false" is drawn as liked, the same split the favourite
        // toggle uses.
        if (!selectedItem.getFavourite().equals("false")) {
            Glide.with(context).load(R.drawable.ic_like).diskCacheStrategy(DiskCacheStrategy.ALL).into(currentHolder.favIcon);

        } else {
            Glide.with(context).load(R.drawable.ic_unlike).diskCacheStrategy(DiskCacheStrategy.ALL).into(currentHolder.favIcon);
        }

    }else {
        // Without multiSelect every visible row is rebound from the current items list.
        notifyDataSetChanged();
    }
}else {
    // Reload first, so every notify below and the next getItemCount see the database's current
    // rows.
    items=database.getAllHashtags();

    if(action != null){

        if(action.equals("Search")){
            // For "Search" an insert is signalled at index items.size(), and the check below then
            // also sends a full change notice.
            notifyItemInserted(items.size());
        }

        // Only "Home" skips the full rebind; the list is still replaced, so later binds show the
        // new rows.
        if(!action.equals("Home")){
            notifyDataSetChanged();
        }

    }else {
        // A null action always rebinds the whole list.
        notifyDataSetChanged();
    }

}

    }

    /**
     * Caches the row's views once. Each field's type must match its view in item_hashtag_view.
     */
    public class HashtagViewHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView hashtagImage;
        public TextView titleText;
        public LinearLayout favButton;
        public LinearLayout copyButton;
        public TagContainerLayout tagContainer;
        public LinearLayout addListButton;
        public ImageView favIcon;
        public LinearLayout shareButton;
        public LinearLayout selectAllButton;
        public ImageView selectIcon;

        /**
         * Each findViewById runs once per inflated row; if an id is missing from the layout the
         * field stays null and binding fails on it.
         */
        public HashtagViewHolder(View view) {
            super(view);
            hashtagImage = view.findViewById(R.id.imgHashtag);
            titleText = view.findViewById(R.id.txtHashtagTitle);
            favButton = view.findViewById(R.id.btnFav);
            copyButton = view.findViewById(R.id.btnCopy);
            tagContainer = view.findViewById(R.id.tagView);
            addListButton = view.findViewById(R.id.btnAddList);
            favIcon = view.findViewById(R.id.imgFav);
            shareButton = view.findViewById(R.id.btnShare);
            selectAllButton = view.findViewById(R.id.btnSelectAll);
            selectIcon = view.findViewById(R.id.imgsel);
        }
    }

}
