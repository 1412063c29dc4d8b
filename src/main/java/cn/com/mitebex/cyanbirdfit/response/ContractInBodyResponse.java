/*
 * Parses a body test comparison. inbodys holds BodyMeasurementModeK3Response reports; the class
 * comment expects two, but the list size is not checked.
 */
package cn.com.mitebex.cyanbirdfit.response;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * K3 体测对比：两份检测结果。
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ContractInBodyResponse extends BaseResponse {
    private List<BodyMeasurementModeK3Response> inbodys;

    public List<BodyMeasurementModeK3Response> getInbodys() {
        return inbodys;
    }

    public void setInbodys(List<BodyMeasurementModeK3Response> inbodys) {
        this.inbodys = inbodys;
    }
}
