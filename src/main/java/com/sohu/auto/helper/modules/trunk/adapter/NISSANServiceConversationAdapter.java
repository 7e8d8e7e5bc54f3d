/*
 * Shows a customer-service chat whose messages are sent and received through the AVOS
 * instant-messaging SDK. Each message is sorted by content class (text, image or other) and by
 * sender (the signed-in user or the service side) into one of five view types. getView inflates or
 * reuses the row and holder for that type, then dataToView fills in text, pictures and avatar.
 * Image messages are first fetched with Universal Image Loader to learn their size, then shown
 * with Picasso, scaled down to a maximum width. New messages are appended with addMessage, while
 * addAll inserts a batch at the front, the place older history goes.
 */
package com.sohu.auto.helper.modules.trunk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.circleimageview.CircleImageView;
import com.sohu.auto.helper.entitys.User;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NISSANServiceConversationAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<AVIMMessage> mMessages;
    private Context mContext;
    /**
     * The signed-in user is read once from the application in the constructor; its id decides
     * which messages count as sent by the user, and its avatar URL is used on their rows.
     */
    private User mUser;

    // 5种消息类型
    private final int VIEW_TYPE_COUNT = 5;
    // NISSAN文本消息
    private final int VIEW_TYPE_NISSAN_TEXT = 0;
    // NISSAN图片消息
    private final int VIEW_TYPE_NISSAN_IMAGE = 1;
    // User文本消息
    private final int VIEW_TYPE_USER_TEXT = 2;
    // User图片消息
    private final int VIEW_TYPE_USER_IMAGE = 3;
    // 错误消息
    private final int VIEW_TYPE_ILLEGAL = 4;


    // 声明ImageLoader对象
    private ImageLoader mImageLoader;
    // declare options
    private DisplayImageOptions options;

    /**
     * Holds the caller's message list by reference, so changes made through the add methods are
     * visible to whoever passed it in.
     */
    public NISSANServiceConversationAdapter(Context context, List<AVIMMessage> messages) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMessages = messages;
        this.mUser = ((AutoApplication) context.getApplicationContext()).sUser;

        // init imageLoader
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).build();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(configuration);

        // init options
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

    }

    public void addMessage(AVIMMessage message) {
        mMessages.add(message);
        notifyDataSetChanged();
    }

    public void addAll(List<AVIMMessage> messages) {
        // Index 0 puts the whole batch ahead of the messages already shown, keeping the batch's
        // own order.
        mMessages.addAll(0, messages);
        notifyDataSetChanged();
    }

    public List<AVIMMessage> getMessages() {
        return mMessages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public AVIMMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * 根据数据源的position返回需要显示的的layout的type
     * <p>
     * type的值必须从0开始
     *
     * @param position 落在哪个消息上;
     * @return int    type
     */
    @Override
    public int getItemViewType(int position) {
        AVIMMessage message = mMessages.get(position);
        boolean isTextMessage;
        // Text is checked before image; any other message class goes to the illegal type, which is
        // drawn with the service-side text layout.
        if (message instanceof AVIMTextMessage) {
            isTextMessage = true;
        } else if (message instanceof AVIMImageMessage) {
            isTextMessage = false;
        } else {
            return VIEW_TYPE_ILLEGAL;
        }


        // A message counts as the user's own only when its sender id equals the user's said; every
        // other sender is treated as the service side.
        if (message.getFrom().equals(mUser.said)) {
            return isTextMessage ? VIEW_TYPE_USER_TEXT : VIEW_TYPE_USER_IMAGE;
        } else {
            return isTextMessage ? VIEW_TYPE_NISSAN_TEXT : VIEW_TYPE_NISSAN_IMAGE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        NISSANTextViewHolder nissanTextViewHolder = null;
        NISSANImageViewHolder nissanImageViewHolder = null;
        UserTextViewHolder userTextViewHolder = null;
        UserImageViewHolder userImageViewHolder = null;

        // Because getViewTypeCount covers all five types, the list only hands back a recycled view
        // of the same type, so the tag cast in the else branch matches the holder created here.
        if (convertView == null) {
            switch (type) {
                case VIEW_TYPE_NISSAN_TEXT:
                // Unknown message kinds reuse the service text layout and holder so they can still
                // show their raw content.
                case VIEW_TYPE_ILLEGAL:
                    convertView = mInflater.inflate(R.layout.list_item_nissan_service_nissan_text, null);
                    nissanTextViewHolder = new NISSANTextViewHolder(convertView);
                    convertView.setTag(nissanTextViewHolder);
                    break;
                case VIEW_TYPE_NISSAN_IMAGE:
                    convertView = mInflater.inflate(R.layout.list_item_nissan_service_nissan_image, null);
                    nissanImageViewHolder = new NISSANImageViewHolder(convertView);
                    convertView.setTag(nissanImageViewHolder);
                    break;
                case VIEW_TYPE_USER_TEXT:
                    convertView = mInflater.inflate(R.layout.list_item_nissan_service_user_text, null);
                    userTextViewHolder = new UserTextViewHolder(convertView);
                    convertView.setTag(userTextViewHolder);
                    break;
                case VIEW_TYPE_USER_IMAGE:
                    convertView = mInflater.inflate(R.layout.list_item_nissan_service_user_image, null);
                    userImageViewHolder = new UserImageViewHolder(convertView);
                    convertView.setTag(userImageViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case VIEW_TYPE_NISSAN_TEXT:
                case VIEW_TYPE_ILLEGAL:
                    nissanTextViewHolder = (NISSANTextViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_NISSAN_IMAGE:
                    nissanImageViewHolder = (NISSANImageViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_USER_TEXT:
                    userTextViewHolder = (UserTextViewHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_USER_IMAGE:
                    userImageViewHolder = (UserImageViewHolder) convertView.getTag();
                    break;
            }
        }

        // Only the holder for this row's type is non-null; dataToView works out the same type
        // again and touches only that holder.
        dataToView(position, nissanImageViewHolder, nissanTextViewHolder, userImageViewHolder, userTextViewHolder);
        return convertView;
    }

    private void dataToView(int position, NISSANImageViewHolder nissanImageViewHolder, NISSANTextViewHolder nissanTextViewHolder, UserImageViewHolder userImageViewHolder, UserTextViewHolder userTextViewHolder) {
        int type = getItemViewType(position);
        AVIMMessage message = mMessages.get(position);

        switch (type) {
            case VIEW_TYPE_NISSAN_TEXT:

                AVIMTextMessage textMessageService = (AVIMTextMessage) message;
                nissanTextViewHolder.tvMsg.setText(textMessageService.getText());

                break;
            case VIEW_TYPE_NISSAN_IMAGE:
                AVIMImageMessage imageMessageService = (AVIMImageMessage) message;

                // 设置内容
                String urlService = imageMessageService.getFileUrl();
                setItemImage(urlService, nissanImageViewHolder.ivMsg);

                break;
            case VIEW_TYPE_USER_TEXT:
                AVIMTextMessage textMessage = (AVIMTextMessage) message;
                // On user rows the avatar is loaded only when the user has a head-image URL, with
                // Picasso showing the default avatar if that load fails.
                userTextViewHolder.tvMsg.setText("" + textMessage.getText());
                if (!TextUtils.isEmpty(mUser.headImg)) {
                    Picasso.with(mContext).load(mUser.headImg).error(R.drawable.ic_default_avatar).into(userTextViewHolder.civAvatar);
                }
                break;
            case VIEW_TYPE_USER_IMAGE:
                AVIMImageMessage imageMessage = (AVIMImageMessage) message;

                // 设置内容
                String url = imageMessage.getFileUrl();
                setItemImage(url, userImageViewHolder.ivMsg);


                if (!TextUtils.isEmpty(mUser.headImg)) {
                    Picasso.with(mContext).load(mUser.headImg).error(R.drawable.ic_default_avatar).into(userImageViewHolder.civAvatar);
                }
                break;
            case VIEW_TYPE_ILLEGAL:
                // Messages of an unknown class show their raw content string in place of parsed
                // text.
                nissanTextViewHolder.tvMsg.setText(message.getContent());
                break;

        }
    }

    private void setItemImage(final String url, final ImageView ivMsg) {
        // The URL tag marks which image this view is waiting for, so the listener can tell when
        // the row has since been rebound.
        ivMsg.setTag(url);
        mImageLoader.loadImage(url, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // Compares by reference against the URL string given for this call, the
                        // same object that was stored as the tag.
                        if (ivMsg.getTag() != url) {
                            // The row was reused for another message after this load started.
                            return;
                        }
                        int imageHeight = loadedImage.getHeight();
                        int imageWidth = loadedImage.getWidth();
                        int maxImageWidth = (int) mContext.getResources()
                                .getDimension(R.dimen.nissan_service_activity_image_max_width); // 能显示的最大宽度
                        // Wide images are scaled to the maximum width and keep their aspect ratio;
                        // e.g. max 400 and an 800x600 image give 400*600/800 = 300, so 400x300,
                        // multiplying first so integer division loses little. Narrower images are
                        // resized to their own size.
                        if (imageWidth > maxImageWidth) {
                            int adjustImageHeight = maxImageWidth * imageHeight / imageWidth;
                            Picasso.with(mContext).load(url).placeholder(R.drawable.image_car_default).resize(maxImageWidth, adjustImageHeight).into(ivMsg);
                        } else {
                            Picasso.with(mContext).load(url).placeholder(R.drawable.image_car_default).resize(imageWidth, imageHeight).into(ivMsg);
                        }
                    }
                });
    }


    /**
     * Common fields for the four row holders; each subclass fills only the fields its layout has,
     * leaving the rest null.
     */
    private class BaseViewHolder {
        TextView tvTime;
        CircleImageView civAvatar;
        TextView tvMsg;
        ImageView ivMsg;
    }

    private class NISSANTextViewHolder extends BaseViewHolder {
        public NISSANTextViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_message_time);
            civAvatar = (CircleImageView) view.findViewById(R.id.civ_nissan_service_avatar);
            tvMsg = (TextView) view.findViewById(R.id.tv_nissan_service_text);
        }
    }

    private class NISSANImageViewHolder extends BaseViewHolder {
        public NISSANImageViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_message_time);
            civAvatar = (CircleImageView) view.findViewById(R.id.civ_nissan_service_nissan_avatar);
            ivMsg = (ImageView) view.findViewById(R.id.iv_nissan_service_nissan_msg);
        }
    }

    private class UserTextViewHolder extends BaseViewHolder {
        public UserTextViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_message_time);
            civAvatar = (CircleImageView) view.findViewById(R.id.civ_user_service_head_icon);
            tvMsg = (TextView) view.findViewById(R.id.tv_user_service_text);
        }
    }

    private class UserImageViewHolder extends BaseViewHolder {
        public UserImageViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_message_time);
            civAvatar = (CircleImageView) view.findViewById(R.id.civ_user_service_head_icon);
            ivMsg = (ImageView) view.findViewById(R.id.iv_user_service_text);
        }
    }


}
