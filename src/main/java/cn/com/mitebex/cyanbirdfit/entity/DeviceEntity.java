/*
 * Plain holder pairing a band's name with its Bluetooth address; getters and setters are its only
 * behaviour.
 */
package cn.com.mitebex.cyanbirdfit.entity;

/**
 * 绑定过的手环：名称和蓝牙地址，以 Gson 列表存在偏好设置里。
 */
public class DeviceEntity {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
