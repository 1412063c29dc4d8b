package cn.com.k3;

/**
 * 手环历史记录（BleParentActivity.updateEverydayData 的列表元素）。
 * 调用方只把它当作列表类型，不读写任何字段。
 */
public class HisRecordBean
{
}
