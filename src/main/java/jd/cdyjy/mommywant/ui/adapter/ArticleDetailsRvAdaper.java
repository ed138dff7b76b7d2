/*
 * Feeds a RecyclerView with an article detail page built from a list of content entries, where
 * each entry's contentType doubles as its view type. onCreateViewHolder delegates to
 * createItemViewHolder, which picks a layout and holder class per type and attaches click
 * listeners, while onBindViewHolder delegates to bindViewHolder, which stores the adapter position
 * in the item view's tag before filling the holder. Every click listener reads that tag back and
 * forwards it with the clicked view to the one OnItemClickListener given at construction. The
 * entry list is the shared state and is swapped as a whole through setData, which rebinds
 * everything.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetails;
import jd.cdyjy.mommywant.http.entity.tag.EntitySearchModuleEnum;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.ImageViewUtil;
import jd.cdyjy.mommywant.util.DeviceInfo;
import jd.cdyjy.mommywant.util.TextFormatUtil;
import jd.cdyjy.mommywant.util.ViewUtil;

public class ArticleDetailsRvAdaper extends RecyclerView.Adapter {

    /**
     * Backing entries; both the view type (via getItemViewType) and the bound data come from the
     * same element, so type and holder always match for a given position.
     */
    private List<EntityArticleDetails.ContentList> contentList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null; every click handler checks it at click time, so a null listener makes clicks do
     * nothing instead of failing.
     */
    private OnItemClickListener listener;

    /**
     * The inflater is derived once from the given context and reused for every holder this adapter
     * creates.
     */
    public ArticleDetailsRvAdaper(Context context, List<EntityArticleDetails.ContentList> contentList, OnItemClickListener listener) {
        this.context = context;
        this.contentList = contentList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying it, then asks the RecyclerView to rebind all
     * rows, because no finer change information is tracked.
     */
    public void setData(ArrayList<EntityArticleDetails.ContentList> contentList) {
        this.contentList = contentList;
        notifyDataSetChanged();
    }


    /**
     * The int argument is the view type, which getItemViewType takes straight from contentType, so
     * each case label here must match a case in bindViewHolder for the row to be filled.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        BaseViewHolder viewHolder;
        switch (i) {
            // Header and title rows get no click listener, so tapping them never reaches the
            // listener.
            case -1:
                View view_header = inflater.inflate(R.layout.article_details_item_header, viewGroup, false);
                viewHolder = new ViewHolderHeader(view_header, context);
                break;
            case -2:
                View view_title = inflater.inflate(R.layout.article_details_item_text_title, viewGroup, false);
                viewHolder = new ViewHolderTitle(view_title, context);
                break;
            // Text and image rows (types 1 and 2) share the plain ViewHolder class; the layout
            // decides which of its two child views exists.
            case 1:
                final View view_text = inflater.inflate(R.layout.article_details_item_text, viewGroup, false);
                viewHolder = new ViewHolder(view_text, context);
                // The tag is read when the click happens, not when the listener is attached, so a
                // recycled view reports the position of its latest bind.
                view_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_text.getTag());
                        }

                    }
                });
                break;
            case 2:
                final View view_image = inflater.inflate(R.layout.article_details_item_image, viewGroup, false);
                viewHolder = new ViewHolder(view_image, context);
                view_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_image.getTag());
                        }
                    }
                });
                break;
            case 3:
                final View view_article = inflater.inflate(R.layout.article_details_item_article, viewGroup, false);
                viewHolder = new ViewHolderArticle(view_article, context);
                view_article.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_article.getTag());
                        }
                    }
                });
                break;
            case 4:
                final View view_sku = inflater.inflate(R.layout.article_details_item_sku, viewGroup, false);
                viewHolder = new ViewHolderSku(view_sku, context);
                view_sku.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_sku.getTag());
                        }
                    }
                });
                break;
            // Comment rows register the same handler on the praise count, all six image slots and
            // the whole row; each passes its own view as v, so the receiver can tell which part
            // was tapped while the position stays the same.
            case 12:
                final View view_comment = inflater.inflate(R.layout.article_details_item_comment, viewGroup, false);
                viewHolder = new ViewHolderComment(view_comment, context);
                // The view is looked up here once just to attach the listener; ViewHolderComment
                // looks it up again to set its text and icon.
                TextView praiseNum = (TextView) view_comment.findViewById(R.id.tv_c_praise_num);
                praiseNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_comment.getTag());
                        }
                    }
                });
                ImageView image1 = (ImageView) view_comment.findViewById(R.id.iv_c_image1);
                image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_comment.getTag());
                        }
                    }
                });
                ImageView image2 = (ImageView) view_comment.findViewById(R.id.iv_c_image2);
                image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_comment.getTag());
                        }
                    }
                });

                ImageView image3 = (ImageView) view_comment.findViewById(R.id.iv_c_image3);
                image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_comment.getTag());
                        }
                    }
                });

                ImageView c_c_image1 = (ImageView) view_comment.findViewById(R.id.iv_c_c_image1);
                c_c_image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_comment.getTag());
                        }
                    }
                });
                ImageView c_c_image2 = (ImageView) view_comment.findViewById(R.id.iv_c_c_image2);
                c_c_image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_comment.getTag());
                        }
                    }
                });
                ImageView c_c_image3 = (ImageView) view_comment.findViewById(R.id.iv_c_c_image3);
                c_c_image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_comment.getTag());
                        }
                    }
                });
                view_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_comment.getTag());
                        }
                    }
                });
                break;
            case 11:
                final View view_related = inflater.inflate(R.layout.article_details_item_hot_review_list, viewGroup, false);
                viewHolder = new ViewHolderRelated(view_related, context);
                view_related.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_related.getTag());
                        }
                    }
                });
                break;

            // Types -3 and -2 reuse ViewHolderTitle with different layouts; the holder's own
            // switch decides what text goes in.
            case -3:
                View view_title_left = inflater.inflate(R.layout.article_details_item_text_title_left, viewGroup, false);
                viewHolder = new ViewHolderTitle(view_title_left, context);
                break;
            // The "more comments" row also uses ViewHolderTitle but, unlike the other title rows,
            // is clickable.
            case -4:
                final View view_more_comment = inflater.inflate(R.layout.article_details_item_more_comment, viewGroup, false);
                viewHolder = new ViewHolderTitle(view_more_comment, context);
                view_more_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_more_comment.getTag());
                        }
                    }
                });
                break;
            // Any type not listed above still gets a holder with a fallback layout; bindViewHolder
            // has no matching case for it, so only the tag is set.
            default:
                final View view_default = inflater.inflate(R.layout.widget_home_catagory, viewGroup, false);

                viewHolder = new ViewHolder(view_default, context);
                view_default.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, (int) view_default.getTag());
                        }
                    }
                });
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((BaseViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * Sets the tag first, then dispatches on contentType and casts the holder to the class
     * createItemViewHolder built for that same type.
     */
    public void bindViewHolder(final BaseViewHolder viewHolder, int i) {
        // The tag is stored before the guard below so that even an unbound row still reports its
        // position when clicked.
        viewHolder.itemView.setTag(i);

        // Returns early on a null list or a position past the end, leaving the views as they were
        // last bound.
        if (contentList == null || contentList.size() <= i) return;
        switch (contentList.get(i).contentType) {

            case 1:
                String text = contentList.get(i).content.TEXT;
                ((ViewHolder) viewHolder).textView.setText(text);

                break;
            // The previous Glide target is cleared first so a recycled holder does not get a late
            // bitmap from the row it showed earlier.
            case 2:
                if (((ViewHolder) viewHolder).imageTarget != null) {
                    Glide.clear(((ViewHolder) viewHolder).imageTarget);
                }
                ((ViewHolder) viewHolder).imageTarget = Glide.with(context).load(TextFormatUtil.normalizeImageUrl(contentList.get(i).imageUrl)).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> bitmapAnimation) {
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        Point point = DeviceInfo.getScreenSize(context);
                        ((ViewHolder) viewHolder).imageView.getLayoutParams();
                        ViewGroup.LayoutParams para = ((ViewHolder) viewHolder).imageView.getLayoutParams();
                        // Screen width converted to dp, used to turn the fixed 10dp margins into
                        // pixels.
                        int dp = DeviceInfo.pxToDp(context, point.x);
                        // screen width less 10dp on each side, keeping the image's aspect ratio
                        para.width = point.x - point.x * 10 * 2 / dp;
                        // Height follows the bitmap's ratio; an 800x600 bitmap at width 1020 gives
                        // 1020*600/800 = 765.
                        para.height = para.width * height / width;
                        ((ViewHolder) viewHolder).imageView.setLayoutParams(para);
                        ((ViewHolder) viewHolder).imageView.setImageBitmap(resource);
                    }
                });
                break;
            case 3:
                ((ViewHolderArticle) viewHolder).bindContentList(contentList.get(i));
                break;
            case 4:
                ((ViewHolderSku) viewHolder).bindContentList(contentList.get(i));
                break;
            case 11:
                ((ViewHolderRelated) viewHolder).bindContentList(contentList.get(i));
                break;
            case 12:
                ((ViewHolderComment) viewHolder).bindContentList(contentList.get(i));
                break;
            case -1:
                ((ViewHolderHeader) viewHolder).bindContentList(contentList.get(i));
                break;
            // All three title-like types are filled by ViewHolderTitle, which switches on
            // contentType again.
            case -3:
            case -2:
            case -4:
                ((ViewHolderTitle) viewHolder).bindContentList(contentList.get(i));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * The entry's contentType is returned unchanged, so adding a type means adding a case to both
     * switches.
     */
    @Override
    public int getItemViewType(int position) {
        return contentList.get(position).contentType;
    }

    /**
     * Receives the clicked view and the position stored in its item view's tag.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    /**
     * Serves both text (type 1) and image (type 2) rows; each bind touches only the field its type
     * uses.
     */
    public static class ViewHolder extends BaseViewHolder {
        private TextView textView;
        private ImageView imageView;
        /**
         * Holds the pending Glide request for this holder so it can be cleared when the holder is
         * bound again.
         */
        private SimpleTarget<Bitmap> imageTarget;

        public ViewHolder(View v, Context mContext) {
            super(v, mContext);
            textView = (TextView) v.findViewById(R.id.tv_text);
            imageView = (ImageView) v.findViewById(R.id.iv_image);
        }
    }

    /**
     * Shared by the centered title (-2), left title (-3) and more-comments (-4) rows.
     */
    public static class ViewHolderTitle extends BaseViewHolder {
        private TextView titleView;
        private Context context;

        public ViewHolderTitle(View v, Context mContext) {
            super(v, mContext);
            this.context = mContext;
            titleView = (TextView) v.findViewById(R.id.tv_title);
        }

        @Override
        public void bindContentList(EntityArticleDetails.ContentList content) {
            super.bindContentList(content);
            switch (content.contentType) {

                // A comment count of zero shows a fixed literal; any other count is formatted into
                // a string resource, e.g. 5 fills that resource's placeholder with 5.
                case -3:
                    if (content.statInfo.commentNum == 0) {
                        titleView.setText("暂无评论");
                    } else {
                        titleView.setText(context.getString(R.string.article_details_hot_comment, content.statInfo.commentNum));
                    }
                    break;
                case -2:
                    titleView.setText(content.content.TEXT);
                    break;

                // Nothing is set for this type, so the row shows whatever its layout defines.
                case -4:

                    break;
            }
        }
    }

    /**
     * Shows an optional large image from the outer entry and a product image, name and price from
     * the nested content.
     */
    public static class ViewHolderSku extends BaseViewHolder {
        private Context context;
        private ImageView bigImage;
        private ImageView image;
        private TextView name;
        private TextView price;

        public ViewHolderSku(View v, Context mContext) {
            super(v, mContext);
            context = mContext;
            bigImage = (ImageView) v.findViewById(R.id.iv_big_image);
            image = (ImageView) v.findViewById(R.id.iv_image);
            name = (TextView) v.findViewById(R.id.tv_name);
            price = (TextView) v.findViewById(R.id.tv_price);
        }

        @Override
        public void bindContentList(EntityArticleDetails.ContentList content) {
            super.bindContentList(content);
            // Returns before any view is touched when the entry or its nested content is null, so
            // the holder keeps its previous values.
            if (content == null) return;
            if (content.content == null) return;

            name.setText(content.content.skuName);
            price.setText(content.content.price.mJdPrice);

            // Copies the nested article id up onto the list entry itself, so code that later reads
            // the entry from the list sees it there.
            content.articleId = content.content.articleId;
            // Visibility is set in both branches because holders are recycled; an entry without an
            // image must hide a view a previous entry showed.
            if (TextUtils.isEmpty(content.imageUrl)) {
                bigImage.setVisibility(View.GONE);
            } else {
                bigImage.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImageWithPlaceholder(context, content.imageUrl, bigImage, R.drawable.placeholder_small);
            }
            // The small image is loaded on every bind, from the nested content's URL rather than
            // the outer one.
            ImageLoadUtil.loadImage(context, content.content.imageUrl, image);

        }
    }

    /**
     * Shows a summary and an optional large image, and copies the nested article id up onto the
     * entry like ViewHolderSku.
     */
    public static class ViewHolderArticle extends BaseViewHolder {
        private Context context;
        private TextView summary;
        private ImageView bigImage;

        public ViewHolderArticle(View v, Context mContext) {
            super(v, mContext);
            context = mContext;
            summary = (TextView) v.findViewById(R.id.tv_name);
            bigImage = (ImageView) v.findViewById(R.id.iv_big_image);
        }

        @Override
        public void bindContentList(EntityArticleDetails.ContentList content) {
            super.bindContentList(content);
            if (content == null) return;
            if (content.content == null) return;
            summary.setText(content.content.summary);
            content.articleId = content.content.articleId;
            // Both branches set visibility so a recycled row does not keep an image from an
            // earlier entry.
            if (!TextUtils.isEmpty(content.imageUrl)) {
                bigImage.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(context, content.imageUrl, bigImage);
            } else {
                bigImage.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fills the top-of-article header from the entry's t_ fields: cover, title, author with
     * avatar, publish time and read count.
     */
    public static class ViewHolderHeader extends BaseViewHolder {
        private Context context;
        private CircleImageView userIcon;
        private ImageView cover;
        private TextView title;
        private TextView author;
        private TextView publishedTime;
        private TextView readerNumber;
        private TextView commentNumber;

        public ViewHolderHeader(View v, Context mContext) {
            super(v, mContext);
            context = mContext;
            cover = (ImageView) v.findViewById(R.id.iv_ad_cover);
            title = (TextView) v.findViewById(R.id.tv_ad_title);
            userIcon = (CircleImageView) v.findViewById(R.id.civ_ad_user_icon);
            author = (TextView) v.findViewById(R.id.tv_ad_author);
            publishedTime = (TextView) v.findViewById(R.id.tv_ad_gmtpublished);
            readerNumber = (TextView) v.findViewById(R.id.tv_ad_reader_number);
            commentNumber = (TextView) v.findViewById(R.id.tv_ad_comment_number);

        }

        @Override
        public void bindContentList(EntityArticleDetails.ContentList content) {
            super.bindContentList(content);
            // The cover URL goes through normalizeImageUrl, as the type 2 image rows do, and shows
            // a banner placeholder while loading.
            ViewUtil.loadImageWithPlaceholder(TextFormatUtil.normalizeImageUrl(content.t_image), cover, R.drawable.bg_holder_banner);
            title.setText(content.t_title);
            // An empty or null icon URL falls back to a bundled default avatar instead of starting
            // a load.
            if (!TextUtils.isEmpty(content.t_userIcon)) {
                ImageLoadUtil.loadImage(context, content.t_userIcon, userIcon);
            } else {
                userIcon.setImageResource(R.drawable.pc_header_img);
            }
            author.setText(content.t_author);
            publishedTime.setText(TextFormatUtil.formatTimestamp(content.t_gmtPublished));
            readerNumber.setText(String.valueOf(content.t_statInfo.browseNum));

        }
    }

    /**
     * Binds one comment plus, when present, the parent comment it replies to; each has up to three
     * image slots.
     */
    public static class ViewHolderComment extends BaseViewHolder {
        private Context context;
        private CircleImageView avatar;
        private TextView nickName;
        private TextView floor;
        private TextView createTime;
        private TextView content;

        private LinearLayout imageLayout;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;

        private LinearLayout replyLayout;
        private TextView replyNickName;
        private TextView replyContent;
        private TextView replyTime;

        private LinearLayout replyImageLayout;
        private ImageView replyImage1;
        private ImageView replyImage2;
        private ImageView replyImage3;
        private TextView praiseNum;


        public ViewHolderComment(View v, Context mContext) {
            super(v, mContext);
            context = mContext;
            avatar = (CircleImageView) v.findViewById(R.id.civ_c_icon);
            nickName = (TextView) v.findViewById(R.id.tv_c_nickName);
            floor = (TextView) v.findViewById(R.id.tv_c_floor);
            content = (TextView) v.findViewById(R.id.tv_c_content);
            imageLayout = (LinearLayout) v.findViewById(R.id.ll_c_image);

            image1 = (ImageView) v.findViewById(R.id.iv_c_image1);
            image2 = (ImageView) v.findViewById(R.id.iv_c_image2);
            image3 = (ImageView) v.findViewById(R.id.iv_c_image3);

            replyLayout = (LinearLayout) v.findViewById(R.id.ll_c_c_content);
            replyNickName = (TextView) v.findViewById(R.id.tv_c_c_nick_name);
            replyTime = (TextView) v.findViewById(R.id.tv_c_c_create_time);
            replyContent = (TextView) v.findViewById(R.id.tv_c_c_content);
            replyImageLayout = (LinearLayout) v.findViewById(R.id.ll_c_c_image);

            replyImage1 = (ImageView) v.findViewById(R.id.iv_c_c_image1);
            replyImage2 = (ImageView) v.findViewById(R.id.iv_c_c_image2);
            replyImage3 = (ImageView) v.findViewById(R.id.iv_c_c_image3);

            createTime = (TextView) v.findViewById(R.id.tv_c_create_time);
            praiseNum = (TextView) v.findViewById(R.id.tv_c_praise_num);

        }

        @Override
        public void bindContentList(EntityArticleDetails.ContentList content) {
            super.bindContentList(content);
            if (!TextUtils.isEmpty(content.c_icon)) {
                ImageLoadUtil.loadImage(context, content.c_icon, avatar);
            } else {
                avatar.setImageResource(R.drawable.pc_header_img);
            }
            nickName.setText(content.c_nickName);
            floor.setText(content.c_floor + "楼");
            this.content.setText(content.c_content);

            // Only the first three images are shown; a longer list ignores the rest. A list of two
            // shows image1 and image2 and hides image3.
            if (content.c_imageList != null && content.c_imageList.size() > 0) {
                imageLayout.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                ImageLoadUtil.loadImage(context, content.c_imageList.get(0), image1);
                // Each slot's visibility is set in both branches because a recycled holder may
                // still show slots from a comment with more images.
                if (content.c_imageList.size() > 1) {
                    image2.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(context, content.c_imageList.get(1), image2);
                } else {
                    image2.setVisibility(View.GONE);
                }

                if (content.c_imageList.size() > 2) {
                    image3.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(context, content.c_imageList.get(2), image3);
                } else {
                    image3.setVisibility(View.GONE);
                }
            } else {
                imageLayout.setVisibility(View.GONE);
            }

            // A null parent hides the whole reply block; otherwise its nickname, text, time and
            // images are filled with the same three-slot rules.
            if (content.c_parent == null) {
                replyLayout.setVisibility(View.GONE);
            } else {
                replyLayout.setVisibility(View.VISIBLE);
                replyNickName.setText(content.c_parent.nickName);
                replyContent.setText(content.c_parent.content);
                replyTime.setText(TextFormatUtil.formatTimestamp(content.c_parent.createTime));

                if (content.c_parent.imageList != null && content.c_parent.imageList.size() > 0) {
                    replyImageLayout.setVisibility(View.VISIBLE);
                    replyImage1.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(context, content.c_parent.imageList.get(0), replyImage1);
                    if (content.c_parent.imageList.size() > 1) {
                        replyImage2.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(context, content.c_parent.imageList.get(1), replyImage2);
                    } else {
                        replyImage2.setVisibility(View.GONE);
                    }

                    if (content.c_parent.imageList.size() > 2) {
                        replyImage3.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(context, content.c_parent.imageList.get(2), replyImage3);
                    } else {
                        replyImage3.setVisibility(View.GONE);
                    }
                } else {
                    replyImageLayout.setVisibility(View.GONE);
                }
            }


            createTime.setText(TextFormatUtil.formatTimestamp(content.c_createTime));

            // Praised and unpraised states differ only in icon and text colour; the count is shown
            // either way.
            if (content.c_praised) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.article_comment_like);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set from its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseNum.setCompoundDrawables(drawable, null, null, null);
                praiseNum.setText(String.valueOf(content.c_praiseNum));
                praiseNum.setTextColor(Color.parseColor("#FF6F72"));
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.article_comment_un_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseNum.setCompoundDrawables(drawable, null, null, null);
                praiseNum.setTextColor(Color.parseColor("#B6B6B6"));
                praiseNum.setText(String.valueOf(content.c_praiseNum));
            }
        }
    }


    /**
     * Binds a related-article row: type icon, thumbnail, title, author, summary and read, praise
     * and comment counts.
     */
    public static class ViewHolderRelated extends BaseViewHolder {
        private Context context;
        private ImageView typeIcon;
        private ImageView image;
        private TextView titleName;
        private TextView authorName;
        private TextView summary;
        private TextView readerNumber;
        private TextView thumbUpNumber;
        private TextView replyNumber;

        public ViewHolderRelated(View v, Context mContext) {
            super(v, mContext);
            context = mContext;
            typeIcon = (ImageView) v.findViewById(R.id.iv_r_type);
            image = (ImageView) v.findViewById(R.id.iv_r_image);
            titleName = (TextView) v.findViewById(R.id.tv_r_title_name);
            authorName = (TextView) v.findViewById(R.id.tv_r_author_name);
            summary = (TextView) v.findViewById(R.id.tv_r_summary);
            readerNumber = (TextView) v.findViewById(R.id.tv_r_reader_number);
            thumbUpNumber = (TextView) v.findViewById(R.id.tv_r_thumb_up_number);
            replyNumber = (TextView) v.findViewById(R.id.tv_r_reply_number);
        }

        @Override
        public void bindContentList(EntityArticleDetails.ContentList content) {
            super.bindContentList(content);
            // The type icon is set only when a collection tag exists; its drawable comes from the
            // module enum keyed by the tag id.
            if (content.collectionTag != null) {
                int icon = EntitySearchModuleEnum.getModuleIcon(content.collectionTag.tagId);
                ImageViewUtil.showImageDrawable(typeIcon, icon, (Drawable) null);
            }
            // The thumbnail URL is the raw image URL with a fixed suffix appended before loading.
            String url = content.r_image + "!cc_150x150";
            ImageLoadUtil.loadImage(context, url, image);
            titleName.setText(content.r_title);
            titleName.setText(content.r_title);
            authorName.setText(content.r_author);
            summary.setText(content.r_summary);
            // The three counters are updated only when statInfo is present; otherwise they keep
            // their earlier text.
            if (content.statInfo != null) {
                readerNumber.setText(String.valueOf(content.statInfo.browseNum));
                thumbUpNumber.setText(String.valueOf(content.statInfo.praiseNum));
                replyNumber.setText(String.valueOf(content.statInfo.commentNum));
            }
        }
    }

}
