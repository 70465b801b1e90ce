/*
 * Carries an order and its item list through a Parcel. writeToParcel and createFromParcel must use
 * the same field order and types: five strings, the status int, then the typed list. Each
 * CarlistBean writes four strings in the same way. A new field must go in at the same place in
 * both methods, or every later value is read into the wrong field.
 */
package com.lorsafen.wohaiwodong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An exchange order and its items.
 */
public class CarBean implements Parcelable {

    private String orderID;
    private String name;
    private String address;
    private String phone;
    private String addTime;
    private int status;
    /**
     * May be null. writeTypedList and createTypedArrayList carry a null list through as null.
     */
    private ArrayList<CarlistBean> list;

    public String getOrderID() {
        return orderID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<CarlistBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderID);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(addTime);
        dest.writeInt(status);
        // Writes the element count, then each item through CarlistBean.writeToParcel.
        dest.writeTypedList(list);
    }

    public static final Creator<CarBean> CREATOR = new Creator<CarBean>() {
        @Override
        public CarBean createFromParcel(Parcel in) {
            // The class has no setters, so the creator fills the private fields directly; this is
            // allowed because it is nested in the class.
            CarBean bean = new CarBean();
            bean.orderID = in.readString();
            bean.name = in.readString();
            bean.address = in.readString();
            bean.phone = in.readString();
            bean.addTime = in.readString();
            bean.status = in.readInt();
            // Must use CarlistBean.CREATOR, which reads back exactly what writeToParcel of each
            // item wrote.
            bean.list = in.createTypedArrayList(CarlistBean.CREATOR);
            return bean;
        }

        @Override
        public CarBean[] newArray(int size) {
            return new CarBean[size];
        }
    };

    /**
     * One item of an order. num and money are kept as strings, like pic and name, so callers parse
     * them if they need numbers.
     */
    public static class CarlistBean implements Parcelable {

        private String pic;
        private String name;
        private String num;
        private String money;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getMoney() {
            return money;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pic);
            dest.writeString(name);
            dest.writeString(num);
            dest.writeString(money);
        }

        public static final Creator<CarlistBean> CREATOR = new Creator<CarlistBean>() {
            @Override
            public CarlistBean createFromParcel(Parcel in) {
                // Reads pic, name, num and money in the same order writeToParcel wrote them.
                CarlistBean bean = new CarlistBean();
                bean.pic = in.readString();
                bean.name = in.readString();
                bean.num = in.readString();
                bean.money = in.readString();
                return bean;
            }

            @Override
            public CarlistBean[] newArray(int size) {
                return new CarlistBean[size];
            }
        };
    }
}
