/*
 * Declares the Retrofit description of the HQOAApi backend, plus a small helper for calling it
 * from screens. Each interface method maps one POST endpoint to an RxJava Observable of a model
 * class. The companion's request functions get the ApiService proxy cached in
 * MainRetrofit.mApiMap, creating it from MainRetrofit.retrofit on first use. They let the caller's
 * lambda pick an endpoint, run the call on the IO scheduler and deliver the outcome on the Android
 * main thread. The subscription is tied to the calling activity, fragment or dialog fragment
 * through that host's bindToLifecycle transformer. Callers get one callback with a success flag
 * and the parsed body, or false and null on failure.
 */
package com.melmerix.hunliqiao.api

import com.fenvario.wx.library.base.AbsDialogFragment
import com.fenvario.wx.library.base.BaseActivity
import com.fenvario.wx.library.base.BaseFragment
import com.melmerix.hunliqiao.model.AllocationRecordBean
import com.melmerix.hunliqiao.model.AppealInfoBean
import com.melmerix.hunliqiao.model.AreaBean
import com.melmerix.hunliqiao.model.BanquetDetailBackData
import com.melmerix.hunliqiao.model.BusinessBean
import com.melmerix.hunliqiao.model.BusinessDiscountBean
import com.melmerix.hunliqiao.model.CarefullyChosenBean
import com.melmerix.hunliqiao.model.CarefullyChosenDetailBean
import com.melmerix.hunliqiao.model.CaseClassifyBean
import com.melmerix.hunliqiao.model.CaseClassifyTypeBean
import com.melmerix.hunliqiao.model.CaseDetailBean
import com.melmerix.hunliqiao.model.CaseNewListBean
import com.melmerix.hunliqiao.model.ColorBean
import com.melmerix.hunliqiao.model.CommitOrderBean
import com.melmerix.hunliqiao.model.CoupleRingsBean
import com.melmerix.hunliqiao.model.DisCountBean
import com.melmerix.hunliqiao.model.DynamicData
import com.melmerix.hunliqiao.model.DynamicDetailsData
import com.melmerix.hunliqiao.model.FansBean
import com.melmerix.hunliqiao.model.FreeBean
import com.melmerix.hunliqiao.model.FreeImgBean
import com.melmerix.hunliqiao.model.FullReturnStateBean
import com.melmerix.hunliqiao.model.GetColorProjectData
import com.melmerix.hunliqiao.model.HomeCoverBean
import com.melmerix.hunliqiao.model.HomeDialogBean
import com.melmerix.hunliqiao.model.HotelBean
import com.melmerix.hunliqiao.model.HotelEntryBean
import com.melmerix.hunliqiao.model.HotelPhoneBean
import com.melmerix.hunliqiao.model.JustCodeBean
import com.melmerix.hunliqiao.model.LoginBean
import com.melmerix.hunliqiao.model.MoneyBean
import com.melmerix.hunliqiao.model.OrderBean
import com.melmerix.hunliqiao.model.OrderDetailBean
import com.melmerix.hunliqiao.model.PayLeftBean
import com.melmerix.hunliqiao.model.RecommendRecordBean
import com.melmerix.hunliqiao.model.ResultActivityHotel
import com.melmerix.hunliqiao.model.ResultAllocationRecord
import com.melmerix.hunliqiao.model.ResultBanner
import com.melmerix.hunliqiao.model.ResultBanquetMealMenu
import com.melmerix.hunliqiao.model.ResultDiscounts
import com.melmerix.hunliqiao.model.ResultGetCase
import com.melmerix.hunliqiao.model.ResultGetCaseDetail
import com.melmerix.hunliqiao.model.ResultGetComboArea
import com.melmerix.hunliqiao.model.ResultGetComboComment
import com.melmerix.hunliqiao.model.ResultGetComboInfo
import com.melmerix.hunliqiao.model.ResultGetComboVideo
import com.melmerix.hunliqiao.model.ResultGetCombos
import com.melmerix.hunliqiao.model.ResultGetGoodListHead
import com.melmerix.hunliqiao.model.ResultGetTehuiPrice
import com.melmerix.hunliqiao.model.ResultGetWebPro
import com.melmerix.hunliqiao.model.ResultGoodsTypeList
import com.melmerix.hunliqiao.model.ResultHomeReveseList
import com.melmerix.hunliqiao.model.ResultMessage
import com.melmerix.hunliqiao.model.ResultNewSupInfo
import com.melmerix.hunliqiao.model.ResultShopDetail
import com.melmerix.hunliqiao.model.ResultShopInfo
import com.melmerix.hunliqiao.model.ResultWXPay
import com.melmerix.hunliqiao.model.SearchBookingBean
import com.melmerix.hunliqiao.model.SelectJobBean
import com.melmerix.hunliqiao.model.SetMealPhotoData
import com.melmerix.hunliqiao.model.ShopBean
import com.melmerix.hunliqiao.model.SureRecordBean
import com.melmerix.hunliqiao.model.SureRecordProgressBean
import com.melmerix.hunliqiao.model.TehuiFrageResult
import com.melmerix.hunliqiao.model.UserBean
import com.melmerix.hunliqiao.model.WXOrderBean
import com.melmerix.hunliqiao.model.WeddingBean
import com.melmerix.hunliqiao.model.WeddingTabsBean
import com.melmerix.weddingbusiness.model.MessageBody

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    @POST("HQOAApi/GetWeddingInformationList")
    fun getWeddingTabs(): Observable<WeddingTabsBean>

    /**
     * 婚策
     */
    @POST("HQOAApi/PlanColorList")
    fun getColorList(): Observable<ColorBean>

    /**
     * 规划婚礼-  HQOAApi/GetPlanInfo
     * POST
     * PlanID
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetPlanInfo")
    fun getCaseInfo(@Field("PlanID") PlanID: String): Observable<ResultGetWebPro>

    /**
     * 获取商家资料 HQOAApi/GetFacilitatorInfo
     * POST
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetFacilitatorInfo")
    fun getFacilitatorInfo(@Field("Id") Id: String): Observable<ResultNewSupInfo>

    /**
     * 获取用户信息 HQOAApi/GetUserFacilitatorInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetUserFacilitatorInfo")
    fun getUserInfo(@Field("Id") Id: String): Observable<UserBean>

    /**
     * 获取验证码  HQOAApi/GetSMSCode
     * POST
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetSMSCode")
    fun getSMSCode(@Field("Phone") Phone: String): Observable<ResultMessage>

    /**
     * 验证验证码 HQOAApi/VerificationSMSCode
     * POST
     */
    @FormUrlEncoded
    @POST("HQOAApi/VerificationSMSCode")
    fun verifySMSCode(@Field("Phone") Phone: String, @Field("Code") Code: String): Observable<ResultMessage>

    /**
     * 提交手机号码 SMSCodeGetUserInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/SMSCodeGetUserInfo")
    fun getLogin(@Field("Phone") Phone: String, @Field("Code") Code: String): Observable<LoginBean>

    /**
     * 获取用户额度信息 HQOAApi/GetUserQuotas
     * POST
     * 0#获取婚策礼种类资料；/1获取宾客名录种类资料；2速记种类资料
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetUserQuotas")
    fun getUserQuotas(@Field("UserId") UserId: String, @Field("Type") Type: String): Observable<ResultGetGoodListHead>

    /**
     * HQOAApi/CreateWeddingPackageReserve
     * POST
     */
    @FormUrlEncoded
    @POST("HQOAApi/CreateWeddingPackageReserve")
    fun createWeddingPackageReserve(@Field("PeopleId") PeopleId: String, @Field("SchemeId") SchemeId: String): Observable<ResultMessage>

    /**
     * 预约商家 HQOAApi/CreateUserAppointment
     */
    @FormUrlEncoded
    @POST("HQOAApi/CreateUserAppointment")
    fun createUserAppointment(@Field("UserId") UserId: String,
                              @Field("Phone") Phone: String,
                              @Field("SupplierId") SupplierId: String): Observable<ResultMessage>

    /**
     * 微信登陆  WXGetUserInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/WXGetUserInfo")
    fun getWxLogin(@Field("OpenId") OpenId: String): Observable<LoginBean>

    /**
     * 保存信息  SaveHotalBannerInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/SaveHotalBannerInfo")
    fun saveHotalBannerInfo(@Field("FacName") FacId: String,
                            @Field("FacArea") FacArea: String,
                            @Field("FacAreaId") FacAreaId: String,
                            @Field("FacAddress") FacAddress: String,
                            @Field("FacAvgMeal") FacAvgMeal: String,
                            @Field("FacHotelBanquetNum") FacHotelBanquetNum: String,
                            @Field("Inviter") Inviter: String,
                            @Field("InviterPhone") InviterPhone: String,
                            @Field("UserId") UserId: String): Observable<JustCodeBean>

    /**
     * 更新用户信息  UpdateUserInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/UpdateUserInfo")
    fun updateUserInfo(@Field("UserId") UserId: String,
                       @Field("Name") Name: String,
                       @Field("Headportrait") path: String,
                       @Field("Wedding") Wedding: String): Observable<JustCodeBean>

    /**
     * 获取职业列表  GetAllOccupationList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetAllOccupationList")
    fun getJobList(@Field("Type") Type: String): Observable<SelectJobBean>

    /**
     * 获取hostel  HQOAApi/GetHotContractList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetHotContractList")
    fun getHotContractList(@Field("Id") Id: String, @Field("Type") Type: String): Observable<HotelPhoneBean>

    /**
     * 首页-查询酒店列表 GetActivityHotelList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetActivityHotelList")
    fun getActivityHotelList(@Field("AreaID") AreaID: String, @Field("PageIndex") PageIndex: Int, @Field("PageCount") PageCount: Int,
                             @Field("Name") Name: String): Observable<ResultActivityHotel>

    /**
     * /HQOAApi/GetCashbackFacilitatorList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetCashbackFacilitatorList")
    fun getCashbackFacilitatorList(@Field("RegionId") RegionId: String, @Field("PageIndex") PageIndex: Int, @Field("PageCount") PageCount: Int,
                              @Field("Type") Type: String): Observable<WeddingBean>

    /**
     * 搜索酒店列表，或者聚会 /HQOAApi/GetAllBanquetHallList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetAllBanquetHallList")
    fun getAllBanquetHallList(@Field("AreaID") AreaID: String, @Field("PageIndex") PageIndex: Int, @Field("PageCount") PageCount: Int,
                              @Field("SortField") SortField: String, @Field("Sort") Sort: String, @Field("IsCashBack") IsCashBack: String): Observable<HotelBean>


    /**
     * 无返现-搜索酒店列表，或者聚会 /HQOAApi/GetAllBanquetHallList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetAllBanquetHallList")
    fun getKeyuan(@Field("AreaId") AreaId: Int, @Field("PageIndex") PageIndex: Int, @Field("PageCount") PageCount: Int): Observable<TehuiFrageResult>

    /**
     * 只要特会-服务商列表  HQOAApi/GetFacilitatorList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetFacilitatorList")
    fun getFacilitatorList(@Field("AreaID") AreaID: String,
                           @Field("Identity") Identity: String,
                           @Field("Name") Name: String,
                           @Field("PageIndex") PageIndex: Int,
                           @Field("PageCount") PageCount: Int): Observable<BusinessBean>


    /**
     * 发布动态  AddDynamic
     */
    @FormUrlEncoded
    @POST("HQOAApi/AddDynamic")
    fun uploadPic(@Field("UserID") UserID: String,
                  @Field("Title") Title: String,
                  @Field("Content") Content: String,
                  @Field("FilesId") FilesId: String,
                  @Field("CoverImg") CoverImg: String,
                  @Field("FileType") path: String): Observable<JustCodeBean>

    /**
     * 删除收藏  DeleteUserCollection
     */
    @FormUrlEncoded
    @POST("HQOAApi/DeleteUserCollection")
    fun delCollection(@Field("UserId") UserID: String,
                      @Field("CollectionId") CollectionId: String
    ): Observable<ResultMessage>

    /**
     * 获取服务商，店铺  HQOAApi/GetFaciliList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetFaciliList")
    fun getShopData(@Field("Id") Id: String,
                    @Field("Type") Type: String
    ): Observable<ShopBean>

    /**
     * 获取首页
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetBannerList")
    fun getHomeBanner(@Field("BannerType") BannerType: Int, @Field("Code") Code: String): Observable<ResultBanner>

    /**
     * Sends the num argument as the single form field TransNumber and parses the reply as
     * ResultWXPay. Like every method here, it only describes the request. The Observable Retrofit
     * returns is cold: nothing goes over the network until it is subscribed, which the companion's
     * request functions do on the IO scheduler.
     */
    @FormUrlEncoded
    @POST("HQOAApi/WeChatAppPayByUser")
    fun wxPay(@Field("TransNumber") num: String): Observable<ResultWXPay>


    /**
     * 用户端-获取酒店聚会 HQOAApi/GetHotelBanquetlList_1
     * Time
    TableNumber
    AreaID
    index
    size
     */

    @FormUrlEncoded
    @POST("HQOAApi/GetHotelBanquetlList_1")
    fun getHotelBanquetlList_1(@Field("Time") Time: String, @Field("TableNumber") TableNumber: String,
                               @Field("AreaID") AreaID: String, @Field("index") index: Int,
                               @Field("size") size: Int): Observable<ResultHomeReveseList>


    /**
     * 查询酒店的特惠价格 HQOAApi/GetBanquetMealTable
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetBanquetMealTable")
    fun getHotelFoodMondy(@Field("BanquetId") BanquetId: String): Observable<ResultGetTehuiPrice>

    /**
     * 获取酒店菜单 HQOAApi/GetBanquetlMealMenu
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetBanquetlMealMenu")
    fun getBanquetlMealMenu(@Field("Id") Id: String): Observable<ResultBanquetMealMenu>


    /**
     * 根据酒店 id 获取特惠信息  /HQOAApi/GetHotelBanquetlInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetHotelBanquetlInfo")
    fun getTehui(@Field("Id") Id: String): Observable<BanquetDetailBackData>

    /**
     * 返现服务商列表 HQOAApi/GetDisMonthList
     * Id
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetDisMonthList")
    fun getDisMonthList(@Field("Id") Id: String): Observable<SureRecordBean>

    /**
     * 返现了解更多  HQOAApi/GetDisCashBackInfo
     * Id   返现id
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetDisCashBackInfo")
    fun getDisCashBackInfo(@Field("Id") Id: String): Observable<SureRecordProgressBean>

    /**
     * 提交全返商家取消订单 HQOAApi/CancelOrder
     */
    @FormUrlEncoded
    @POST("HQOAApi/CancelOrder")
    fun cancelOrder(@Field("Id") Id: String): Observable<JustCodeBean>

    /**
     * 删除订单 HQOAApi/DeleteOrder
     */
    @FormUrlEncoded
    @POST("HQOAApi/DeleteOrder")
    fun deleteOrder(@Field("Id") Id: String): Observable<JustCodeBean>

    /**
     * 获取订单预定详情  HQOAApi/GetBanquetOrderTableDetailsInfo
     * Id
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetBanquetOrderTableDetailsInfo")
    fun orderDetail(@Field("Id") Id: String): Observable<OrderDetailBean>


    /**
     * 获取交易记录  HQOAApi/GetBanquetOrderList
     * UserId
     PaymentStatus
     0未支付1:是支付2：全部支付11 全款24:定金35：尾款49:已全额退款64挂起100:已经支付部分定金101：部分订金支付
     PageIndex
     PageCount
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetBanquetOrderList")
    fun getOrderList(@Field("UserId") UserId: String, @Field("PaymentStatus") PaymentStatus: String, @Field("PageIndex")
    PageIndex: Int, @Field("PageCount") PageCount: Int): Observable<OrderBean>

    /**
     * HQOAApi/UserPayment    参数：UserId  OrderId Capital PayType   TransType
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserPayment")
    fun payOrder(@Field("UserId") UserId: String, @Field("OrderId") OrderId: String, @Field("Capital") Capital: String,
                 @Field("PayType") PayType: String, @Field("TransType") TransType: String): Observable<WXOrderBean>

    /**
     * 提交订单 HQOAApi/CreateBanquetlReserve
     * BanquetCustomer
     BanquetId
     Type
     ReserveTime
     MealId
     TableNumber
     EarnestType
     EarnestMoney
     Meno
     ScheduledPeopleId
     RepresentativeId
     Source
    ReserveType
     AdminId
     AdminName
     */
    @FormUrlEncoded
    @POST("HQOAApi/CreateBanquetlReserve")
    fun createBanquetlReserve(@Field("BanquetCustomer") BanquetCustomer: String, @Field("BanquetId") BanquetId: String, @Field(
            "Type") Type: String, @Field("ReserveTime") ReserveTime: String, @Field("MealId") MealId: String, @Field("TableNumber") TableNumber: String,
                              @Field("EarnestType") EarnestType: String, @Field("EarnestMoney") EarnestMoney: String, @Field(
            "Meno") Meno: String,
                              @Field("ScheduledPeopleId") ScheduledPeopleId: String, @Field("RepresentativeId") RepresentativeId: String,

                              @Field("Source") Source: String, @Field("ReserveType") ReserveType: String,
                              @Field("AdminId") AdminId: String, @Field("AdminName") AdminName: String
    ): Observable<CommitOrderBean>

    /**
     * 提交个人资料  AddMfldjInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/AddMfldjInfo")
    fun AddMfldjInfo(@Field("Name") Name: String,
                     @Field("Phone") Phone: String,
                     @Field("MarriagePeriod") MarriagePeriod: String,
                     @Field("AreaId") AreaId: String,
                     @Field("TableNumber") TableNumber: String,
                     @Field("MealMark") MealMark: String,
                     @Field("RecommendId") RecommendId: String): Observable<JustCodeBean>

    /**
     * 获取结婚用品推荐位的图片  GetMfldjImage
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetMfldjImage")
    fun getMfldjImage(@Field("UserId") UserId: String): Observable<CoupleRingsBean>

    /**
     * 添加评论 HQOAApi/AddComments
     */
    @FormUrlEncoded
    @POST("HQOAApi/AddComments")
    fun addComment(@Field("DynamicId") DynamicId: String,
                   @Field("CommentserId") CommentserId: String,
                   @Field("Content") Content: String): Observable<ResultMessage>

    /**
     * 删除评论： HQOAApi/DelComments
     */
    @FormUrlEncoded
    @POST("HQOAApi/DelComments")
    fun delComment(@Field("CommentsID") Content: String,
                   @Field("CommentserId") CommentserId: String): Observable<ResultMessage>

    /**
     * 增删点赞表 HQOAApi/AddDelGivethumb
     */
    @FormUrlEncoded
    @POST("HQOAApi/AddDelGivethumb")
    fun addLike(@Field("DynamicId") Content: String,
                @Field("GivethumberId") CommentserId: String): Observable<ResultMessage>

    /**
     * 添加收藏  HQOAApi/CreateUserCollection
     */
    @FormUrlEncoded
    @POST("HQOAApi/CreateUserCollection")
    fun addCollection(@Field("UserId") Content: String,
                      @Field("CollectionId") CommentserId: String,
                      @Field("CollectionType") CollectionType: String): Observable<ResultMessage>

    /**
     * 添加或取消收藏  HQOAApi/AddOrCancelFav
     */
    @FormUrlEncoded
    @POST("HQOAApi/AddOrCancelFav")
    fun addOrCancelFav(@Field("UserId") UserId: String,
                       @Field("Id") Id: String,
                       @Field("PId") PId: String,
                       @Field("Type") Type: String): Observable<ResultMessage>

    /**
     * 获取动图列表 HQOAApi/GetDynamicList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetDynamicList")
    fun getDynamicList(@Field("UserId") UserId: String,
                       @Field("GetUserId") GetUserId: String,
                       @Field("GetFileType") GetFileType: String,
                       @Field("PageIndex") PageIndex: Int,
                       @Field("PageCount") PageCount: Int
    ): Observable<DynamicData>

    /**
     * 获取动图详情 HQOAApi/GetDynamicInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetDynamicInfo")
    fun getDynamicInfo(@Field("UserId") UserId: String,
                       @Field("DynamicID") DynamicID: String
    ): Observable<DynamicDetailsData>


    /**
     * 删除照片 HQOAApi/DelDynamic
     */
    @FormUrlEncoded
    @POST("HQOAApi/DelDynamic")
    fun delDynamic(@Field("DynamicID") DynamicID: String): Observable<ResultMessage>


    /**
     * 获取关注的动态列表 HQOAApi/GetFollowDynamicList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetFollowDynamicList")
    fun getDynamicFollowList(@Field("UserId") UserId: String,
                             @Field("GetFileType") GetFileType: String,
                             @Field("PageIndex") PageIndex: Int,
                             @Field("PageCount") PageCount: Int
    ): Observable<DynamicData>

    /**
     * 首页查询接口  HQOAApi/Enquiries
     *
     */
    @FormUrlEncoded
    @POST("HQOAApi/Enquiries")
    fun enquiries(@Field("Id") Id: String,
                  @Field("Time") Time: String,
                  @Field("TableNumber") TableNumber: String): Observable<SearchBookingBean>

    /**
     * 关注   HQOAApi/UserFollow
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserFollow")
    fun userFollow(@Field("UserId") Content: String,
                   @Field("FollowId") CommentserId: String
    ): Observable<ResultMessage>

    /**
     * 取关   HQOAApi/DeleteUserFollow
     */
    @FormUrlEncoded
    @POST("HQOAApi/DeleteUserFollow")
    fun delUserFollow(@Field("UserId") Content: String,
                      @Field("FollowId") CommentserId: String
    ): Observable<ResultMessage>

    /**
     * 关注/粉丝列表   HQOAApi/UserFollowInfoList
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserFollowInfoList")
    fun userFollowInfoList(@Field("UserId") UserId: String,
                           @Field("Type") Type: String
    ): Observable<FansBean>

    /**
     * 微信外网红包账户 HQOAApi/FacilitatorPayment
     */
    @FormUrlEncoded
    @POST("HQOAApi/FacilitatorPayment")
    fun wxGetOrderId(@Field("FacilitatorId") FacilitatorId: String,
                     @Field("Capital") Capital: String,
                     @Field("PayType") PayType: String): Observable<WXOrderBean>

    /**
     * 查询优惠券信息 HQOAApi/UserGetCouponInfo
     * Id 优惠券ID
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserGetCouponInfo")
    fun userGetCouponInfo(@Field("Id") Id: String
    ): Observable<ResultShopDetail>

    /**
     * 获取已领取的优惠券 HQOAApi/GetCouponCollectionList
     * UserId
    PageIndex
    PageCount
    Type
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetCouponCollectionList")
    fun getVoucherHaveList(@Field("UserId") UserId: String,
                           @Field("PageIndex") PageIndex: Int,
                           @Field("PageCount") PageCount: Int,
                           @Field("Type") Type: String): Observable<ResultShopInfo>

    /**
     * 扫描其他手机二维码使用服务券  HQOAApi/UpdateCouponDestructionType
     *
     */
    @FormUrlEncoded
    @POST("HQOAApi/UpdateCouponDestructionType")
    fun verifyQRCode(@Field("UserId") UserId: String,
                     @Field("CouponCode") CouponCode: String
    ): Observable<JustCodeBean>

    /**
     * 获取首页弹出框 HQOAApi/GetModalUpList
     * Id 地址id
     * Type 1外网，2内网
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetModalUpList")
    fun getModalUpList(@Field("Id") Id: String,
                       @Field("Type") CouponCode: String
    ): Observable<HomeDialogBean>


    /**
     * 查询商家 HQOAApi/GetFacilitatorBasicPreferences
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetFacilitatorBasicPreferences")
    fun getFacilitatorBasicPreferences(@Field("FacilitatorId") FacilitatorId: String
    ): Observable<ResultDiscounts>

    /**
     * 新人列表 GetNewPeoplePlanList  HQOAApi/GetNewPeoplePlanList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetNewPeoplePlanList")
    fun getNewPeoplePlanList(@Field("PlanTitle") PlanTitle: String,
                             @Field("PlanKeyWord") PlanKeyWord: String,
                             @Field("Color") Color: String,
                             @Field("PageIndex") PageIndex: String,
                             @Field("PageCount") PageCount: String,
                             @Field("OrderStart") OrderStart: String
    ): Observable<GetColorProjectData>

    /**
     * 查询商家余额 HQOAApi/GetCorpBalance
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetCorpBalance")
    fun getMoney(@Field("FacilitatorId") FacilitatorId: String
    ): Observable<MoneyBean>

    /**
     * 获取注册的优惠项 GetUserQefState HQOAApi/GetUserQefState
     * Id
     * Type
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetUserQefState")
    fun getFullReturnStatus(@Field("Id") UserId: String,
                            @Field("Type") Type: String
    ): Observable<FullReturnStateBean>

    /**
     * 推荐分配  HQOAApi/GetFPCustomerList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetFPCustomerList")
    fun getAllocationRecordList(@Field("RecommendId") RecommendId: String,
                                @Field("Phone") Phone: String,
                                @Field("PageIndex") PageIndex: Int,
                                @Field("PageCount") PageCount: Int
    ): Observable<ResultAllocationRecord>


    /**
     * 推荐分配 列表 HQOAApi/GetFPdetailsList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetFPdetailsList")
    fun getDetail(@Field("Id") Id: String
    ): Observable<AllocationRecordBean>

    /**
     * 获取全返信息  HQOAApi/GetRecordCollectionList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetRecordCollectionList")
    fun getQuanList(@Field("Terms") Terms: String,
                    @Field("Index") Index: Int,
                    @Field("Size") Size: Int
    ): Observable<RecommendRecordBean>

    /**
     * 获取城市列表   /HQOAApi/GetRegionList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetRegionList")
    fun getArea(@Field("RegionID") RegionID: String): Observable<AreaBean>


    /**
     * 获取精选信息 /HQOAApi/GetInformationArticleList
     * WeddingInformationId
       Title
       PageIndex
       PageCount
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetInformationArticleList")
    fun getInformationArticleList(@Field("WeddingInformationId") WeddingInformationId: String,
                @Field("Title") Title: String,
                @Field("PageIndex") PageIndex: Int,
                @Field("PageCount") PageCount: Int
    ): Observable<CarefullyChosenBean>

    /**
     * 精选 InformationArticleID  /HQOAApi/GetInformationArticleInfo
     *  GetType 0:详情，1:点赞,2.评论
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetInformationArticleInfo")
    fun getCareFullyInfo(@Field("InformationArticleID") InformationArticleID: String,
                         @Field("GetType") GetType: String
    ): Observable<CarefullyChosenDetailBean>


    /**
     * 店铺的优惠券  /HQOAApi/GetCouponList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetCouponList")
    fun getFreeImg(@Field("CategoryId") CategoryId: String,
                   @Field("AreaId") AreaId: String,
                   @Field("PageIndex") PageIndex: Int,
                   @Field("PageCount") PageCount: Int
    ): Observable<FreeImgBean>

    /**
     * 店铺的优惠券  /HQOAApi/GetCouponCategoryList
     */
    @POST("HQOAApi/GetCouponCategoryList")
    fun getFreeTab(): Observable<FreeBean>

    /**
     * 获取定金比例   /HQOAApi/GetBanquetDiscount
     * Id 聚会id
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetBanquetDiscount")
    fun getServicePercent(@Field("Id") Id: String): Observable<DisCountBean>

    /**
     * 订单付款信息 HQOAApi/GetOrderPayDetail
     *   Id
     *   Type
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetOrderPayDetail")
    fun getOrderPayDetail(@Field("Id") Id: String,
                          @Field("Type") Type: String
    ): Observable<PayLeftBean>

    /**
     * 订单付款信息 HQOAApi/GetOrderPayDetail
     *   Id
     *   Type
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetOrderPayDetail")
    fun payLeft(@Field("Id") Id: String,
                @Field("Type") Type: String
    ): Observable<PayLeftBean>

    /**
     * 微信支付 HQOAApi/UserPayment
     *   Capital
     *   PayType
     *   TransType
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserPayment")
    fun payOrder1(@Field("UserId") UserId: String,
                 @Field("OrderId") OrderId: String,
                 @Field("Capital") Capital: String,
                 @Field("PayType") PayType: String,
                 @Field("TransType") TransType: String,
                 @Field("FinaMoney") FinaMoney: String
    ): Observable<WXOrderBean>

    /**
     * 获取活动聚会    HQOAApi/GetHotalBannerInfoList
     * Id //榜单id
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetHotalBannerInfoList")
    fun getHotalBannerInfoList(@Field("Id") Id: String
    ): Observable<HotelEntryBean>

    /**
     * 活动酒店签到      /HQOAApi/UserCashbackSaveM
     * Id //签到id
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserCashbackSaveM")
    fun userCashbackSaveM(@Field("Id") Id: String,
                          @Field("Money") Money: String,
                          @Field("MoneyVoucher") MoneyVoucher: String,
                          @Field("UserId") UserId: String
    ): Observable<JustCodeBean>

    /**
     * 返现审核      /HQOAApi/UserCashbackAudit
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserCashbackAudit")
    fun userCashbackAudit(@Field("Id") Id: String,
                          @Field("Type") Type: String,
                          @Field("Info") Info: String,
                          @Field("UserId") UserId: String
    ): Observable<JustCodeBean>

    /**
     * 返现确认      /HQOAApi/UserCashbackConfirm
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserCashbackConfirm")
    fun userCashbackConfirm(@Field("Id") Id: String,
                            @Field("UserId") UserId: String
    ): Observable<JustCodeBean>

    /**
     * 提交全返商家取消订单 HQOAApi/UpdateBanquetOrderRefundApplyType
     *          Meno 申请原因
     *        RefundApply 申请 1 同意  2 拒绝
     *      Id 订单id
     */
    @FormUrlEncoded
    @POST("HQOAApi/UpdateBanquetOrderRefundApplyType")
    fun cashbackOrder(@Field("Id") Id: String,
                      @Field("RefundApply") RefundApply: String,
                      @Field("Meno") Meno: String
    ): Observable<JustCodeBean>

    /**
     * 活动套餐列表(默认酒店版)  /HQOAApi/GetWeddingPackageList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetWeddingPackageList")
    fun getCombos(@Field("Type") Type: String,
                  @Field("PageIndex") PageIndex: Int,
                  @Field("PageCount") PageCount: Int
    ): Observable<ResultGetCombos>


    /**
     * 活动车id查询活动所有图片接口  /HQOAApi/GetWeddingPackageAreaImg
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetWeddingPackageAreaImg")
    fun getCombosImg(@Field("SchemeId") SchemeId: String,
                     @Field("AreaId") AreaId: String
    ): Observable<SetMealPhotoData>

    /**
     * 活动车id查询活动所有图片接口  /HQOAApi/GetWeddingPackageAreaImg
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetWeddingPackageAreaImg")
    fun getCombosImgs(@Field("SchemeId") SchemeId: String,
                      @Field("AreaId") AreaId: String
    ): Observable<ResultGetComboArea>

    /**
     *  GetCommodityTypeTableList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetCommodityTypeTableList")
    fun getCommodityTypeTableList(@Field("Type") Type: String,
                                  @Field("ActivityId") ActivityId: String
    ): Observable<ResultGoodsTypeList>

    /**
     * 添加套餐评论  /HQOAApi/CreateWeddingPackageEvaluate
     */
    @FormUrlEncoded
    @POST("HQOAApi/CreateWeddingPackageEvaluate")
    fun addMealComment(@Field("PeopleId") PeopleId: String,
                       @Field("Content") Content: String,
                       @Field("Image") Image: String,
                       @Field("SchemeId") SchemeId: String
    ): Observable<ResultMessage>

    /**
     * 删除套餐评论  /HQOAApi/DeleteWeddingPackageEvaluate
     */
    @FormUrlEncoded
    @POST("HQOAApi/DeleteWeddingPackageEvaluate")
    fun deleteComment(@Field("Id") Id: String): Observable<ResultMessage>


    /**
     * 获取活动套餐id取活动套餐资料  /HQOAApi/GetWeddingPackageInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetWeddingPackageInfo")
    fun getCombosInfo(@Field("Type") FacilitatorId: String, @Field("Id") Nmae: String): Observable<ResultGetComboInfo>

    /**
     * HQOAApi/GetWeddingPackageVideoCaseList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetWeddingPackageVideoCaseList")
    fun getWeddingPackageVideoCaseList(@Field("Id") FacilitatorId: String): Observable<ResultGetComboVideo>

    /**
     *  HQOAApi/GetWeddingPackageEvaluateList
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetWeddingPackageEvaluateList")
    fun getWeddingPackageEvaluateList(@Field("Id") FacilitatorId: String): Observable<ResultGetComboComment>

    /**
     * HQOAApi/CaseInfoInfoList
     */
    @FormUrlEncoded
    @POST("HQOAApi/CaseInfoInfoList")
    fun caseInfoInfoList(@Field("FacilitatorId") FacilitatorId: String): Observable<ResultGetCase>

    /**
     * HQOAApi/CaseInfoInfo
     */
    @FormUrlEncoded
    @POST("HQOAApi/CaseInfoInfo")
    fun getCaseDetail(@Field("FacilitatorId") FacilitatorId: String, @Field("CaseId") CaseId: String): Observable<ResultGetCaseDetail>

    /**
     * HQOAApi/GetMaterialTypeByApp
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetMaterialTypeByApp")
    fun getMaterialTypeByApp(@Field("Id") Id: String): Observable<CaseClassifyTypeBean>

    /**
     * HQOAApi/GetMaterialTitleByApp
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetMaterialTitleByApp")
    fun getMaterialTitleByApp(@Field("Type") Type: String): Observable<CaseClassifyBean>

    /**
     * HQOAApi/GetMaterialListByApp
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetMaterialListByApp")
    fun getMaterialListByApp(@Field("TitleId") TitleId: String,
                             @Field("TypeId") TypeId: String,
                             @Field("UserId") UserId: String,
                             @Field("PageIndex") PageIndex: Int,
                             @Field("PageSize") PageSize: Int
    ): Observable<CaseNewListBean>

    /**
     * HQOAApi/GetMaterialDetailforPlatByApp
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetMaterialDetailforPlatByApp")
    fun getMaterialDetailforPlatByApp(@Field("Id") Id: String,
                                      @Field("UserId") UserId: String,
                                      @Field("SourceType") SourceType: Int
    ): Observable<CaseDetailBean>

    /**
     * HQOAApi/AddCashbackAppeal
     */
    @FormUrlEncoded
    @POST("HQOAApi/AddCashbackAppeal")
    fun appealCommit(@Field("UserId") UserId: String,
                     @Field("CashbackId") CashbackId: String,
                     @Field("Amount") Amount: String,
                     @Field("FileIds") FileIds: String,
                     @Field("Reason") Reason: String
    ): Observable<JustCodeBean>

    /**
     * HQOAApi/GetAppealData
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetAppealData")
    fun appealInfo(@Field("Id") Id: String, @Field("Type") Type: String): Observable<AppealInfoBean>

    /**
     * HQOAApi/GetFacilitatorBasicPreferences
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetFacilitatorBasicPreferences")
    fun businessDiscount(@Field("FacilitatorId") FacilitatorId: String): Observable<BusinessDiscountBean>

    /**
     * HQOAApi/UserCashbackSave
     */
    @FormUrlEncoded
    @POST("HQOAApi/UserCashbackSave")
    fun commitFullReturn(@Field("UserId") UserId: String,
                         @Field("BusinessId") BusinessId: String,
                         @Field("Phone") Phone: String,
                         @Field("Name") Name: String,
                         @Field("RegionId") RegionId: String,
                         @Field("WeddingDate") WeddingDate: String,
                         @Field("Type") Type: String
    ): Observable<ResultMessage>

    /**
     * HQOAApi/CreatCouponCollection
     */
    @FormUrlEncoded
    @POST("HQOAApi/CreatCouponCollection")
    fun freeGet(@Field("CouponId") CouponId: String,
                @Field("UserId") UserId: String,
                @Field("ReceiveCategory") ReceiveCategory: String
    ): Observable<MessageBody>

    /**
     * HQOAApi/GetWeChatBanner
     */
    @FormUrlEncoded
    @POST("HQOAApi/GetWeChatBanner")
    fun getHomeCover(@Field("Type") Type: String): Observable<HomeCoverBean>

    /**
     * The three request overloads share one body and differ only in the host type whose
     * bindToLifecycle supplies the transformer. A change to the caching, threading or callback
     * contract therefore has to be made in all three. A typical call is request(this, {
     * it.getSMSCode(phone) }) { ok, result -> ... }. The first lambda only picks the endpoint and
     * builds the Observable; the second receives the outcome once the stream delivers it. The
     * extension at the bottom forwards to the BaseFragment overload, passing the fragment itself
     * as the host.
     */
    companion object {

        /**
         * 通过缓存的 ApiService 发起请求，结果在主线程回调，失败时回调 (false, null)
         */
        fun <T> request(activity: BaseActivity, request: (ApiService) -> Observable<T>, callback: (Boolean, T?) -> Unit) {
            // Looks the service up in the shared MainRetrofit.mApiMap under the key
            // ApiService::class. The safe cast yields null both when the key is absent and when
            // the stored value is not an ApiService; in either case the elvis branch builds a new
            // proxy with MainRetrofit.retrofit.create. apply stores that proxy under the same key
            // and still returns it, so it becomes the value of api. Trace: on the first call the
            // map has no entry, the cast gives null, and a proxy is created and stored. On the
            // second call the cast succeeds and that stored proxy is reused without another
            // create.
            val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                    ?: MainRetrofit.retrofit.create(ApiService::class.java).apply { MainRetrofit.mApiMap[ApiService::class] = this }
            // request(api) runs the caller's lambda right here, on the calling thread, so the
            // Retrofit method is invoked and the Observable built before any scheduler is
            // involved. An exception thrown while building it, such as Retrofit rejecting a
            // method's annotations, escapes from this function instead of reaching the callback.
            // subscribeOn(Schedulers.io()) moves the subscription, and with it the HTTP call, onto
            // an IO thread; its position in the chain does not matter.
            // observeOn(AndroidSchedulers.mainThread()) hands every later signal to the main
            // thread, so the transformer and both subscribe lambdas see main-thread events.
            request(api).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(activity.bindToLifecycle<T>())
                    .subscribe({ callback(true, it) }, { callback(false, null) })
        }

        // Fragment counterpart of the activity overload, with identical lookup, threading and
        // callback mapping. The transformer comes from BaseFragment.bindToLifecycle, so how long
        // the request stays subscribed follows whatever that transformer does for the fragment.
        // The extension BaseFragment.request at the bottom compiles to a JVM method with the same
        // name and parameter list as this one: a BaseFragment, then two function objects. That is
        // why it carries the JvmName requestInFragment; without it the two declarations clash on
        // the JVM.
        fun <T> request(fragment: BaseFragment, request: (ApiService) -> Observable<T>, callback: (Boolean, T?) -> Unit) {
            // Same cache lookup as in the activity overload. All three overloads read and write
            // the same mApiMap entry, so whichever runs first creates the proxy and the others
            // reuse it.
            val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                    ?: MainRetrofit.retrofit.create(ApiService::class.java).apply { MainRetrofit.mApiMap[ApiService::class] = this }
            // On success, callback receives true and the emitted body, which RxJava 2 never allows
            // to be null, so the T? is non-null whenever the flag is true. On any error the
            // throwable is dropped and callback gets false with null. Callers therefore cannot
            // tell a network failure from an HTTP error status or a body that failed to convert.
            // The Disposable returned by subscribe is not kept, so ending the request early rests
            // entirely on the lifecycle transformer applied just above.
            request(api).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(fragment.bindToLifecycle<T>())
                    .subscribe({ callback(true, it) }, { callback(false, null) })
        }

        // Overload for dialogs deriving from AbsDialogFragment, although its parameter is named
        // fragment. Kotlin chooses among the three overloads by the static type of the first
        // argument. Passing a dialog here binds the request to that dialog's own bindToLifecycle
        // transformer, not to the activity that shows it.
        fun <T> request(fragment: AbsDialogFragment, request: (ApiService) -> Observable<T>, callback: (Boolean, T?) -> Unit) {
            // Third copy of the lookup-or-create step. If the caching rule changes, update this
            // copy together with the two above so all overloads keep sharing one stored proxy.
            val api = MainRetrofit.mApiMap[ApiService::class] as? ApiService
                    ?: MainRetrofit.retrofit.create(ApiService::class.java).apply { MainRetrofit.mApiMap[ApiService::class] = this }
            // compose comes after observeOn, so the transformer wraps a stream that is already on
            // the main thread. The two subscribe lambdas then run on the main thread, and callback
            // can update views directly without switching threads itself. Success still maps to
            // (true, body) and any failure to (false, null), exactly as in the other two
            // overloads.
            request(api).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(fragment.bindToLifecycle<T>())
                    .subscribe({ callback(true, it) }, { callback(false, null) })
        }

        // The fragment overload, called from inside a fragment with the service as receiver.
        @JvmName("requestInFragment")
        fun <T> BaseFragment.request(request: ApiService.() -> Observable<T>, callback: (Boolean, T?) -> Unit) =
                ApiService.request(this, request, callback)
    }
}
