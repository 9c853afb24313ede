/*
 * Holds its own return code and message beside the study list, without extending BaseRsp.
 */
package party.potevio.com.partydemoapp.bean.branch;

import java.util.List;

public class GetStudyInfoListRsp {
    public String returnCode; //请求返回码 1-成功，0-失败
    public String returnMessage;
    public List<StudyInfo> studyInfoList; //学习信息列表
}
