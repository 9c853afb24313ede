/*
 * Response wrapping a list of ExpensesInfo that is null until assigned.
 */
package party.potevio.com.partydemoapp.bean.home;

import java.util.List;

import party.potevio.com.partydemoapp.bean.BaseRsp;

public class GetExpensesInfoRsp extends BaseRsp {
    public List<ExpensesInfo> expensesInfoList;
}
