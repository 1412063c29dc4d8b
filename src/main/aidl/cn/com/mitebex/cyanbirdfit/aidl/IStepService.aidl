package cn.com.mitebex.cyanbirdfit.aidl;

// 计步服务(utils.stepcount.StepService)的绑定接口
interface IStepService {
    // 今天手机计步的上传内容：一条 StepCountUploadEntity 的 JSON 数组
    String getContent();
}
