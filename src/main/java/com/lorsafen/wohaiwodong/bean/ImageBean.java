/*
 * A photo entry that can travel in an Intent through a Parcel: an int id followed by six strings
 * in a fixed order. createFromParcel reads them back in exactly that order, so adding or moving a
 * field means changing both methods the same way. The class has no setters, so the creator assigns
 * the fields directly.
 */
package com.lorsafen.wohaiwodong.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {

    private int id;
    private String thumb;
    private String content;
    private String relation;
    private String name;
    private String avatar;
    private String isVip;

    public int getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getContent() {
        return content;
    }

    public String getRelation() {
        return relation;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsVip() {
        return isVip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first; readInt in createFromParcel must also come first.
        dest.writeInt(id);
        dest.writeString(thumb);
        dest.writeString(content);
        dest.writeString(relation);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(isVip);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            ImageBean bean = new ImageBean();
            bean.id = in.readInt();
            bean.thumb = in.readString();
            bean.content = in.readString();
            bean.relation = in.readString();
            bean.name = in.readString();
            bean.avatar = in.readString();
            // isVip stays a String here, read with readString to match writeString.
            bean.isVip = in.readString();
            return bean;
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
