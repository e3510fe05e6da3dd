/*
 * Keeps the details of one gift offer and its merchant in capitalised private fields. Most are
 * reached through Kotlin properties, while CategoryName, AreaId and Number use explicit get and
 * set functions, and isFree is derived from ReceiveCategory. equals walks the seventeen fields in
 * declaration order and returns at the first mismatch. hashCode folds the same fields in the same
 * order, so beans that are equal always hash alike. Every field is mutable, so a bean must not be
 * changed while it is stored as a key in a hash-based set or map.
 */
package com.melmerix.hunliqiao.model

import com.melmerix.weddingbusiness.model.Message

/**
 * Fields are private, so callers go through the properties and the getters and setters below;
 * equals, hashCode and toString each cover every field.
 */
class GiftDetailBean {

    /**
     * Each property below pairs with a field whose name differs only in the case of its first
     * letter; for example, name reads and writes Name.
     */
    private var Name: String? = null
    private var CategoryName: String? = null
    private var MerchantName: String? = null
    private var MerchantAddress: String? = null
    private var MerchantPhone: String? = null
    private var MerchantImage: String? = null
    /**
     * 领取条件 大类 免费\金额
     */
    private var ReceiveCategory = 1
    private var AreaId: String? = null
    private var MerchantExplain: String? = null
    private var CoverMap: String? = null
    private var DetailMap: String? = null
    private var ValidityTime: String? = null
    private var ReceiveCondition: String? = null//领取条件
    private var Number = 0//赠品总数
    private var CollectionNumber = 0//收藏
    private var Pealdis: String? = null
    /**
     * Inside this class, a bare Message in an expression means this field, while in type positions
     * it still names the imported Message class.
     */
    private var Message: Message? = null


    /**
     * Only a ReceiveCategory of exactly 0 counts as free. The default of 1 and any other value
     * give false, so a new bean is not free until 0 is set.
     */
    val isFree: Boolean
        get() = ReceiveCategory == 0


    var name: String?
        get() {
            return Name
        }

        set(name) {
            this.Name = name
        }

    /**
     * These are plain functions declared in Kotlin, so Kotlin callers must call getCategoryName()
     * and setCategoryName() directly and get no categoryName property syntax. AreaId and Number
     * work the same way.
     */
    fun getCategoryName(): String? {
        return CategoryName
    }

    fun setCategoryName(categoryName: String?) {
        this.CategoryName = categoryName
    }

    var merchantName: String?
        get() {
            return MerchantName
        }

        set(merchantName) {
            this.MerchantName = merchantName
        }

    var merchantAddress: String?
        get() {
            return MerchantAddress
        }

        set(merchantAddress) {
            this.MerchantAddress = merchantAddress
        }

    var merchantPhone: String?
        get() {
            return MerchantPhone
        }

        set(merchantPhone) {
            this.MerchantPhone = merchantPhone
        }

    var merchantImage: String?
        get() {
            return MerchantImage
        }

        set(merchantImage) {
            this.MerchantImage = merchantImage
        }

    var receiveCategory: Int
        get() {
            return ReceiveCategory
        }

        set(receiveCategory) {
            this.ReceiveCategory = receiveCategory
        }

    fun getAreaId(): String? {
        return AreaId
    }

    fun setAreaId(areaId: String?) {
        this.AreaId = areaId
    }

    var merchantExplain: String?
        get() {
            return MerchantExplain
        }

        set(merchantExplain) {
            this.MerchantExplain = merchantExplain
        }

    var coverMap: String?
        get() {
            return CoverMap
        }

        set(coverMap) {
            this.CoverMap = coverMap
        }

    var detailMap: String?
        get() {
            return DetailMap
        }

        set(detailMap) {
            this.DetailMap = detailMap
        }

    var validityTime: String?
        get() {
            return ValidityTime
        }

        set(validityTime) {
            this.ValidityTime = validityTime
        }

    var receiveCondition: String?
        get() {
            return ReceiveCondition
        }

        set(ReceiveCondition) {
            // The setter parameter has the same name as the field, so this. is needed to reach the
            // field. A bare name would mean the parameter, which cannot be reassigned.
            this.ReceiveCondition = ReceiveCondition
        }

    fun getNumber(): Int {
        return Number
    }

    fun setNumber(number: Int) {
        this.Number = number
    }

    var collectionNumber: Int
        get() {
            return CollectionNumber
        }

        set(collectionNumber) {
            this.CollectionNumber = collectionNumber
        }

    var pealdis: String?
        get() {
            return Pealdis
        }

        set(pealdis) {
            this.Pealdis = pealdis
        }

    var message: Message?
        get() {
            return Message
        }

        set(message) {
            this.Message = message
        }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        // The null and class checks above already ensure o is a GiftDetailBean, so the !! in the
        // next comparison cannot throw. After that !!, that is smart-cast to non-null for the
        // remaining checks.
        val that = o as GiftDetailBean?

        if (if (Name != null) Name != that!!.Name else that!!.Name != null) return false
        // Every nullable field follows this pattern. When ours is set, it is compared with !=,
        // which calls equals; when ours is null, the other's must be null too, so two nulls match.
        if (if (CategoryName != null) CategoryName != that.CategoryName else that.CategoryName != null)
            return false
        if (if (MerchantName != null) MerchantName != that.MerchantName else that.MerchantName != null)
            return false
        if (if (MerchantAddress != null) MerchantAddress != that.MerchantAddress else that.MerchantAddress != null)
            return false
        if (if (MerchantPhone != null) MerchantPhone != that.MerchantPhone else that.MerchantPhone != null)
            return false
        if (if (MerchantImage != null) MerchantImage != that.MerchantImage else that.MerchantImage != null)
            return false
        // The three Int fields cannot be null, so they are compared directly.
        if (ReceiveCategory != that.ReceiveCategory) return false
        if (if (AreaId != null) AreaId != that.AreaId else that.AreaId != null) return false
        if (if (MerchantExplain != null) MerchantExplain != that.MerchantExplain else that.MerchantExplain != null)
            return false
        if (if (CoverMap != null) CoverMap != that.CoverMap else that.CoverMap != null) return false
        if (if (DetailMap != null) DetailMap != that.DetailMap else that.DetailMap != null) return false
        if (if (ValidityTime != null) ValidityTime != that.ValidityTime else that.ValidityTime != null)
            return false
        if (if (ReceiveCondition != null) ReceiveCondition != that.ReceiveCondition else that.ReceiveCondition != null)
            return false
        if (Number != that.Number) return false
        if (CollectionNumber != that.CollectionNumber) return false
        if (if (Pealdis != null) Pealdis != that.Pealdis else that.Pealdis != null) return false
        // This last comparison is the result itself, and Message equality rests on that class's
        // own equals.
        return if (Message != null) Message == that.Message else that.Message == null
    }

    /**
     * Starts from Name's hash, or 0 when it is null, then for each later field multiplies by 31
     * and adds that field's hash. For example, Name "a" (hash 97) with CategoryName null gives 97,
     * then 31 * 97 + 0 = 3007. Large values overflow and wrap around, which a hash tolerates.
     */
    override fun hashCode(): Int {
        var result = if (Name != null) Name!!.hashCode() else 0
        result = 31 * result + if (CategoryName != null) CategoryName!!.hashCode() else 0
        result = 31 * result + if (MerchantName != null) MerchantName!!.hashCode() else 0
        result = 31 * result + if (MerchantAddress != null) MerchantAddress!!.hashCode() else 0
        result = 31 * result + if (MerchantPhone != null) MerchantPhone!!.hashCode() else 0
        result = 31 * result + if (MerchantImage != null) MerchantImage!!.hashCode() else 0
        // Int fields add their raw value, so beans differing only in ReceiveCategory 0 versus 1
        // differ by 1 at this step.
        result = 31 * result + ReceiveCategory
        result = 31 * result + if (AreaId != null) AreaId!!.hashCode() else 0
        result = 31 * result + if (MerchantExplain != null) MerchantExplain!!.hashCode() else 0
        result = 31 * result + if (CoverMap != null) CoverMap!!.hashCode() else 0
        result = 31 * result + if (DetailMap != null) DetailMap!!.hashCode() else 0
        result = 31 * result + if (ValidityTime != null) ValidityTime!!.hashCode() else 0
        result = 31 * result + if (ReceiveCondition != null) ReceiveCondition!!.hashCode() else 0
        result = 31 * result + Number
        result = 31 * result + CollectionNumber
        result = 31 * result + if (Pealdis != null) Pealdis!!.hashCode() else 0
        result = 31 * result + if (Message != null) Message!!.hashCode() else 0
        return result
    }

    /**
     * The labels use the backing-field names, not the property names. String concatenation prints
     * any null field as null.
     */
    override fun toString(): String {
        return "GiftDetailBean(" +
                "Name=" + Name +
                ", CategoryName=" + CategoryName +
                ", MerchantName=" + MerchantName +
                ", MerchantAddress=" + MerchantAddress +
                ", MerchantPhone=" + MerchantPhone +
                ", MerchantImage=" + MerchantImage +
                ", ReceiveCategory=" + ReceiveCategory +
                ", AreaId=" + AreaId +
                ", MerchantExplain=" + MerchantExplain +
                ", CoverMap=" + CoverMap +
                ", DetailMap=" + DetailMap +
                ", ValidityTime=" + ValidityTime +
                ", ReceiveCondition=" + ReceiveCondition +
                ", Number=" + Number +
                ", CollectionNumber=" + CollectionNumber +
                ", Pealdis=" + Pealdis +
                ", Message=" + Message +
                ")"
    }
}
