/*
 * Study-content list query. Type selects the category, and 1 and 4 both mean theory study.
 */
package party.potevio.com.partydemoapp.bean.basic;

/**
 * 学习内容列表请求
 */

public class JcfcGetStudyInfoListReq {

    public String userId;   //用户Id
    public String orgId;    //所选组织Id
    public int type;    //1&4标识理论学习（党内学习、理论学习），2标识政策法规（政策法规、答题有合格证），3标识能力提升（工作方法、科学技术、能力提升），5标识文献研读（文件研读、机关通报、二次发文），6标识支部活动，7标识发展服务
}
