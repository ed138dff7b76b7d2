/*
 * Renders article comments in a footer-capable list built on RecyclerViewFooterAdapter, which
 * receives the SparseArray passed to the constructor. createDefaultHolder inflates the comment
 * layout into a ViewHolderComment. Each holder must get setListener before bind, because
 * setListener derives the Context that bind uses to load images and resources, and it also wires
 * clicks on the praise count and the six picture views. bind then fills in the comment text, up to
 * three pictures, an optional quoted parent reply with its own pictures, the time and the praise
 * state.
 */
package jd.cdyjy.mommywant.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jd.cdyjy.mommywant.R;
import jd.cdyjy.mommywant.application.ApplicationImpl;
import jd.cdyjy.mommywant.custome_component.CircleImageView;
import jd.cdyjy.mommywant.http.entity.EntityArticleDetailsCommentItem;
import jd.cdyjy.mommywant.ui.adapter.base.RecyclerViewFooterAdapter;
import jd.cdyjy.mommywant.ui.adapter.holder.BaseHolder;
import jd.cdyjy.mommywant.ui.adapter.holder.vho.IBaseVHO;
import jd.cdyjy.mommywant.util.ImageLoadUtil;
import jd.cdyjy.mommywant.util.TextFormatUtil;

public class ArticleCommentRvAdaper extends RecyclerViewFooterAdapter {

    /**
     * The inflater is built from the application-wide context, so the adapter needs no context
     * argument.
     */
    private LayoutInflater inflater = LayoutInflater.from(ApplicationImpl.getAppContext());

    public ArticleCommentRvAdaper(SparseArray<Integer> holders) {
        super(holders);
    }

    @Override
    public void appendItems(List data) {
        super.appendItems(data);
    }

    @Override
    public BaseHolder createDefaultHolder(ViewGroup parentView, int viewType) {
        // The parent is passed for layout sizing, and attachToRoot is false so the RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.article_details_item_comment, parentView, false);
        return new ViewHolderComment(view);
    }


    /**
     * View lookups are done once in the constructor, and each bind either fills or hides every
     * section, so a recycled row keeps nothing visible from an earlier comment.
     */
    public static class ViewHolderComment extends BaseHolder {

        //评论内容
        private CircleImageView avatarView;
        private TextView nickNameView;
        private TextView floorView;
        private TextView contentView;
        private LinearLayout imagesContainer;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;

        //回复楼层
        private LinearLayout parentContainer;
        private TextView parentNickNameView;
        private TextView parentTimeView;
        private TextView parentContentView;
        private LinearLayout parentImagesContainer;
        private ImageView parentImage1;
        private ImageView parentImage2;
        private ImageView parentImage3;
        //底部栏
        private TextView timeView;
        private TextView praiseView;

        private Context context;

        public ViewHolderComment(View itemView) {
            super(itemView);

            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_c_icon);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_c_nickName);
            floorView = (TextView) itemView.findViewById(R.id.tv_c_floor);
            contentView = (TextView) itemView.findViewById(R.id.tv_c_content);
            imagesContainer = (LinearLayout) itemView.findViewById(R.id.ll_c_image);
            image1 = (ImageView) itemView.findViewById(R.id.iv_c_image1);
            image2 = (ImageView) itemView.findViewById(R.id.iv_c_image2);
            image3 = (ImageView) itemView.findViewById(R.id.iv_c_image3);

            parentContainer = (LinearLayout) itemView.findViewById(R.id.ll_c_c_content);
            parentNickNameView = (TextView) itemView.findViewById(R.id.tv_c_c_nick_name);
            parentTimeView = (TextView) itemView.findViewById(R.id.tv_c_c_create_time);
            parentContentView = (TextView) itemView.findViewById(R.id.tv_c_c_content);
            parentImagesContainer = (LinearLayout) itemView.findViewById(R.id.ll_c_c_image);
            parentImage1 = (ImageView) itemView.findViewById(R.id.iv_c_c_image1);
            parentImage2 = (ImageView) itemView.findViewById(R.id.iv_c_c_image2);
            parentImage3 = (ImageView) itemView.findViewById(R.id.iv_c_c_image3);

            timeView = (TextView) itemView.findViewById(R.id.tv_c_create_time);
            praiseView = (TextView) itemView.findViewById(R.id.tv_c_praise_num);
        }

        @Override
        public void setListener(ClickListenerProvider listener) {
            super.setListener(listener);
            // The listener also serves as the source of the Context. A Fragment gives its context,
            // and anything else is cast to Context, so the listener must be a Fragment or a
            // Context.
            if (listener instanceof Fragment) {
                this.context = ((Fragment) listener).getContext();
            } else {
                this.context = (Context) listener;
            }
            // The praise count and all six picture views share one listener, and each carries the
            // comment in its tag, which is set in bindComment.
            bindClick(praiseView, listener);//点赞及图片点击事件
            bindClick(image1, listener);
            bindClick(image2, listener);
            bindClick(image3, listener);
            bindClick(parentImage1, listener);
            bindClick(parentImage2, listener);
            bindClick(parentImage3, listener);
        }

        @Override
        public void bind(IBaseVHO vho) {
            super.bind(vho);
            // The cast assumes that every item bound to this holder is an
            // EntityArticleDetailsCommentItem.
            EntityArticleDetailsCommentItem datas = (EntityArticleDetailsCommentItem) vho;
            bindComment(datas);
        }

        public void bindComment(EntityArticleDetailsCommentItem datas) {
            ImageLoadUtil.loadImage(context, datas.icon, avatarView);
            this.nickNameView.setText(datas.nickName);
            // The floor number is shown with the suffix 楼, so floor 5 is displayed as 5楼.
            this.floorView.setText(datas.floor + "楼");
            this.contentView.setText(datas.content);

            //评论图片
            if (datas.imageList == null || datas.imageList.size() <= 0) {
                imagesContainer.setVisibility(View.GONE);
            } else {
                imagesContainer.setVisibility(View.VISIBLE);
                image1.setVisibility(View.VISIBLE);
                // Each shown picture is tagged with the whole comment, not its URL, so the click
                // handler receives the comment object.
                image1.setTag(datas);
                ImageLoadUtil.loadImage(context, datas.imageList.get(0), image1);

                if (datas.imageList.size() > 1) {
                    image2.setVisibility(View.VISIBLE);
                    image2.setTag(datas);
                    ImageLoadUtil.loadImage(context, datas.imageList.get(1), image2);
                } else {
                    image2.setVisibility(View.GONE);
                }
                if (datas.imageList.size() > 2) {
                    image3.setVisibility(View.VISIBLE);
                    image3.setTag(datas);
                    ImageLoadUtil.loadImage(context, datas.imageList.get(2), image3);
                } else {
                    image3.setVisibility(View.GONE);
                }
            }
            // 楼中楼回复
            if (datas.parent == null) {
                parentContainer.setVisibility(View.GONE);

            } else {
                parentContainer.setVisibility(View.VISIBLE);
                parentNickNameView.setText(datas.parent.nickName);
                parentContentView.setText(datas.parent.content);
                parentTimeView.setText(TextFormatUtil.formatTimestamp(datas.parent.createTime));
                timeView.setText(TextFormatUtil.formatTimestamp(datas.createTime));

                //楼中楼回复图片
                if (datas.parent.imageList == null || datas.parent.imageList.size() <= 0) {
                    parentImagesContainer.setVisibility(View.GONE);
                } else {
                    parentImagesContainer.setVisibility(View.VISIBLE);
                    parentImage1.setVisibility(View.VISIBLE);
                    // Parent pictures are tagged with the outer comment datas, not with
                    // datas.parent.
                    parentImage1.setTag(datas);
                    ImageLoadUtil.loadImage(context, datas.parent.imageList.get(0), parentImage1);
                    if (datas.parent.imageList.size() > 1) {
                        parentImage2.setVisibility(View.VISIBLE);
                        parentImage2.setTag(datas);
                        ImageLoadUtil.loadImage(context, datas.parent.imageList.get(1), parentImage2);
                    } else {
                        parentImage2.setVisibility(View.GONE);
                    }
                    if (datas.parent.imageList.size() > 2) {
                        parentImage3.setVisibility(View.VISIBLE);
                        parentImage3.setTag(datas);
                        ImageLoadUtil.loadImage(context, datas.parent.imageList.get(2), parentImage3);
                    } else {
                        parentImage3.setVisibility(View.GONE);
                    }
                }
            }
            // This is set on every bind, with or without a parent, so the time never carries over
            // from a recycled row.
            this.timeView.setText(TextFormatUtil.formatTimestamp(datas.createTime));
            //根据是否点赞设置点赞状态
            if (datas.praised) {
                //点赞状态
                Drawable drawable = context.getResources().getDrawable(R.drawable.article_comment_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseView.setCompoundDrawables(drawable, null, null, null);
                this.praiseView.setText(String.valueOf(datas.praiseNum));
                // The praised and unpraised states differ only in the icon and the text color; the
                // count is shown in both.
                this.praiseView.setTextColor(Color.parseColor("#FF6F72"));
            } else {
                //非点赞状态
                Drawable drawable = context.getResources().getDrawable(R.drawable.article_comment_un_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseView.setCompoundDrawables(drawable, null, null, null);
                this.praiseView.setTextColor(Color.parseColor("#B6B6B6"));
                this.praiseView.setText(String.valueOf(datas.praiseNum));
            }
            // The comment is stored under the R.id.tag key on the praise view, so the praise click
            // handler can tell which comment was tapped.
            this.praiseView.setTag(R.id.tag, datas);
        }


    }
}
