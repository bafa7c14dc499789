/*
 * Holds one product as read from a JSON response: Gson's SerializedName annotations bind each
 * annotated field to the JSON key named in it, and the class extends the shared OkResponse type. A
 * product carries a list of SizesBean entries for the sizes on offer, a single ChoiceSizeBean for
 * the chosen size, and a list of Instruction entries. Besides plain accessors, three kinds of
 * getter turn integer codes into display text: the product status, each size's stock count, and
 * each size's SKU status. Each of them returns the Chinese sold-out label in its sold-out cases.
 * Prices are kept as Strings, so no arithmetic happens here.
 */
package com.ralvebex.tech.beans;

import com.bririvan.cc.common.bean.OkResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every field has a public setter and none of them checks its value, so a parsed instance can be
 * changed freely after parsing.
 */
public class ProductInfo extends OkResponse {

    /**
     * Chosen size entry, separate from the sizes list. It stays null when the JSON lacks the key,
     * since nothing here initializes it.
     */
    @SerializedName("choiceSize")
    private ChoiceSizeBean choiceSize;
    @SerializedName("coverImg")
    private String coverImg;
    @SerializedName("desc")
    private String desc;
    /**
     * Detail images are held as one String, like snapImgs, not as a list.
     */
    @SerializedName("detailImgs")
    private String detailImgs;
    @SerializedName("size")
    private String size;
    /**
     * Numeric code whose display form is kept separately in genderText. Nothing here derives one
     * from the other, so setting one leaves the other unchanged.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("genderText")
    private String genderText;
    @SerializedName("location")
    private String location;
    @SerializedName("name")
    private String name;
    @SerializedName("productId")
    private int productId;
    /**
     * Drives getProductStatusText: only the value 1 gives an empty label, and every other value
     * gives the sold-out label.
     */
    @SerializedName("productStatus")
    private int productStatus;
    //商品状态文字:自定义
    @SerializedName("productStatusText")
    private String productStatusText;

    @SerializedName("seasonId")
    private int seasonId;
    /**
     * Held as a long, unlike the int ids, so values beyond the int range fit. This class does not
     * interpret it.
     */
    @SerializedName("shelved")
    private long shelved;
    @SerializedName("skuId")
    private int skuId;
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("brandId")
    private int brandId;
    @SerializedName("brandName")
    private String brandName;
    @SerializedName("cartId")
    private int cartId;
    @SerializedName("categoryName")
    private String categoryName;
    /**
     * Null when the key is absent, so check for null before iterating. Each entry computes its own
     * stock and status text.
     */
    @SerializedName("sizes")
    private List<SizesBean> sizes;
    /**
     * Kept as an int flag rather than a boolean, and its values are not checked here.
     */
    @SerializedName("hasSize")
    private int hasSize;
    @SerializedName("orderProductStatus")
    private int orderProductStatus;
    @SerializedName("productQty")
    private int productQty;

    /**
     * A float holds only about seven significant digits. The product and each size carry their own
     * exchangeRate, and nothing here links the two.
     */
    @SerializedName("exchangeRate")
    private float exchangeRate;
    /**
     * A String, like every price in this file, so whatever formatting the response sends is kept
     * as is.
     */
    @SerializedName("showPrice")
    private String showPrice;
    @SerializedName("totalQty")
    private int totalQty;
    @SerializedName("currencyLogo")
    private String currencyLogo;
    @SerializedName("snapImgs")
    private String snapImgs;
    @SerializedName("eddImage")
    private String eddImage;
    @SerializedName("eddDesc")
    private String eddDesc;
    @SerializedName("taxDeclaration")
    private String taxDeclaration;
    @SerializedName("scaleName")
    private String scaleName;
    @SerializedName("packingInstruction")
    private String packingInstruction;
    @SerializedName("collectionId")
    private String collectionId;
    //详情说明列表
    private List<Instruction> instructions;
    //编辑状态是否被选中
    private boolean isEditCheck;
    //是否被选中
    private boolean isCheck;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * bean. It is null until set.
     */
    public List<Instruction> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<Instruction> instructions) {
        this.instructions = instructions;
    }

    public String getPackingInstruction() {
        return packingInstruction;
    }

    public void setPackingInstruction(String packingInstruction) {
        this.packingInstruction = packingInstruction;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getTaxDeclaration() {
        return taxDeclaration;
    }

    public void setTaxDeclaration(String taxDeclaration) {
        this.taxDeclaration = taxDeclaration;
    }

    public String getSnapImgs() {
        return snapImgs;
    }

    public void setSnapImgs(String snapImgs) {
        this.snapImgs = snapImgs;
    }

    public String getEddImage() {
        return eddImage;
    }

    public void setEddImage(String eddImage) {
        this.eddImage = eddImage;
    }

    public String getEddDesc() {
        return eddDesc;
    }

    public void setEddDesc(String eddDesc) {
        this.eddDesc = eddDesc;
    }

    public int getHasSize() {
        return hasSize;
    }

    public void setHasSize(int hasSize) {
        this.hasSize = hasSize;
    }

    public int getOrderProductStatus() {
        return orderProductStatus;
    }

    public void setOrderProductStatus(int orderProductStatus) {
        this.orderProductStatus = orderProductStatus;
    }

    public int getProductQty() {
        return productQty;
    }

    public void setProductQty(int productQty) {
        this.productQty = productQty;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * Both selection flags default to false. Under JavaBeans naming, the isEditCheck/setEditCheck
     * pair exposes a property called editCheck, and isCheck/setCheck exposes one called check.
     */
    public boolean isEditCheck() {
        return isEditCheck;
    }

    public void setEditCheck(boolean editCheck) {
        isEditCheck = editCheck;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Builds the label only from productStatus. For example, 1 gives the empty string, while 0, 3
     * or -1 all give the sold-out label, so callers can treat an empty result as "not sold out".
     */
    public String getProductStatusText() {
        switch (productStatus) {
            case 0:
                return "售罄";
            case 1:
                return "";
            default:
                return "售罄";
        }
    }

    /**
     * Stores into productStatusText, whereas getProductStatusText reads productStatus, so the
     * value set here is not what that getter returns.
     */
    public void setProductStatusText(String productStatusText) {
        this.productStatusText = productStatusText;
    }

    public String getCurrencyLogo() {
        return currencyLogo;
    }

    public void setCurrencyLogo(String currencyLogo) {
        this.currencyLogo = currencyLogo;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * May be null when the response carried no choiceSize key. Callers that read size fields
     * through it need a null check.
     */
    public ChoiceSizeBean getChoiceSize() {
        return choiceSize;
    }

    public void setChoiceSize(ChoiceSizeBean choiceSizeBean) {
        this.choiceSize = choiceSizeBean;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetailImgs() {
        return detailImgs;
    }

    public void setDetailImgs(String detailImgs) {
        this.detailImgs = detailImgs;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGenderText() {
        return genderText;
    }

    public void setGenderText(String genderText) {
        this.genderText = genderText;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public long getShelved() {
        return shelved;
    }

    public void setShelved(long shelved) {
        this.shelved = shelved;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    /**
     * Returns the live list, not a copy. Adding or removing entries changes this product's sizes
     * directly.
     */
    public List<SizesBean> getSizes() {
        return sizes;
    }

    public void setSizes(List<SizesBean> sizes) {
        this.sizes = sizes;
    }

    /**
     * A title, content and image triple. Because it is a static nested class, an instance holds no
     * reference to an enclosing ProductInfo and can be created or serialized on its own.
     */
    public static class Instruction implements Serializable {
        private String title;
        private String content;
        private String image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Carries most of the SizesBean fields plus stockText and localCount. Like SizesBean it is
     * Serializable, as it is saved inside orders. Its stock text comes from the response instead
     * of being derived from enableQuantity.
     */
    public static class ChoiceSizeBean implements Serializable {
        /**
         * Read from the localCount key and also settable. Nothing here derives it from
         * enableQuantity or productQty.
         */
        @SerializedName("localCount")
        private int localCount;
        @SerializedName("currency")
        private String currency;
        @SerializedName("currencyLogo")
        private String currencyLogo;
        @SerializedName("discountText")
        private String discountText;
        @SerializedName("discountValue")
        private double discountValue;
        /**
         * This class has no getter that converts enableQuantity into text, unlike
         * SizesBean.getStockText.
         */
        @SerializedName("enableQuantity")
        private int enableQuantity;
        @SerializedName("exchangeRate")
        private float exchangeRate;
        @SerializedName("freight")
        private int freight;
        @SerializedName("linePrice")
        private String linePrice;
        @SerializedName("oldPrice")
        private String oldPrice;
        @SerializedName("productQty")
        private int productQty;
        @SerializedName("remark")
        private String remark;
        /**
         * A long, matching ProductInfo.shelved and SizesBean.shelved.
         */
        @SerializedName("shelved")
        private long shelved;
        @SerializedName("showPrice")
        private String showPrice;
        @SerializedName("size")
        private String size;
        @SerializedName("skuId")
        private int skuId;
        @SerializedName("skuStatus")
        private int skuStatus;
        @SerializedName("stockText")
        private String stockText;
        @SerializedName("supplyPrice")
        private String supplyPrice;

        /**
         * Codes 0 and 2 both give the sold-out label. Any other code, such as 1 or an unknown 7,
         * gives an empty string.
         */
        public String getSkuStatusText() {
            switch (skuStatus) {
                case 0:
                    return "售罄";
                case 2:
                    return "售罄";
                default:
                    return "";
            }

        }

        /**
         * Returns the response value unchanged, or null if the key was missing.
         */
        public String getStockText() {
            return stockText;
        }

        public void setStockText(String stockText) {
            this.stockText = stockText;
        }

        public int getSkuStatus() {
            return skuStatus;
        }

        public void setSkuStatus(int skuStatus) {
            this.skuStatus = skuStatus;
        }

        public float getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(float exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCurrencyLogo() {
            return currencyLogo;
        }

        public void setCurrencyLogo(String currencyLogo) {
            this.currencyLogo = currencyLogo;
        }

        public String getDiscountText() {
            return discountText;
        }

        public void setDiscountText(String discountText) {
            this.discountText = discountText;
        }

        public double getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(double discountValue) {
            this.discountValue = discountValue;
        }

        public int getEnableQuantity() {
            return enableQuantity;
        }

        public void setEnableQuantity(int enableQuantity) {
            this.enableQuantity = enableQuantity;
        }

        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public void setLinePrice(String linePrice) {
            this.linePrice = linePrice;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public String getSupplyPrice() {
            return supplyPrice;
        }

        public void setOldPrice(String oldPrice) {
            this.oldPrice = oldPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }

        public void setSupplyPrice(String supplyPrice) {
            this.supplyPrice = supplyPrice;
        }

        public int getProductQty() {
            return productQty;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getShelved() {
            return shelved;
        }

        public void setShelved(long shelved) {
            this.shelved = shelved;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        /**
         * No bounds check, so zero or negative counts are stored as given.
         */
        public void setLocalCount(int localCount) {
            this.localCount = localCount;
        }

        public int getLocalCount() {
            return localCount;
        }
    }

    /**
     * One entry of the product's sizes list. It is static and Serializable, and it pairs raw
     * price, stock and status fields with two getters that turn codes into text.
     */
    public static class SizesBean implements Serializable {
        @SerializedName("freight")
        private int freight;
        @SerializedName("enableQuantity")
        private int enableQuantity;
        @SerializedName("discountText")
        private String discountText;
        @SerializedName("supplyPrice")
        private String supplyPrice;
        @SerializedName("remark")
        private String remark;
        @SerializedName("linePrice")
        private String linePrice;
        @SerializedName("showPrice")
        private String showPrice;
        @SerializedName("discountValue")
        private double discountValue;
        @SerializedName("currency")
        private String currency;
        @SerializedName("currencyLogo")
        private String currencyLogo;
        @SerializedName("exchangeRate")
        private float exchangeRate;
        @SerializedName("size")
        private String size;
        /**
         * Only this size class has originalPrice, while ChoiceSizeBean uses oldPrice, so the two
         * classes' fields do not line up one to one by name.
         */
        @SerializedName("originalPrice")
        private String originalPrice;
        @SerializedName("shelved")
        private long shelved;
        @SerializedName("skuId")
        private int skuId;
        @SerializedName("skuStatus")
        private int skuStatus;
        /**
         * The only field in this class without a SerializedName annotation. It holds 0 until
         * something sets it.
         */
        private int productQty;

        public int getProductQty() {
            return productQty;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        /**
         * Derives the label from enableQuantity. 0 gives the sold-out label, 1 gives "last one"
         * (最后一件), and any other value is shown as its number. For example, 5 gives "5" and -1
         * gives "-1".
         */
        public String getStockText() {
            switch (enableQuantity) {
                case 0:
                    return "售罄";
                case 1:
                    return "最后一件";
                default:
                    return String.valueOf(enableQuantity);
            }
        }

        /**
         * The same mapping as ChoiceSizeBean.getSkuStatusText. If one changes and the other does
         * not, the list and the chosen size show different labels for the same code.
         */
        public String getSkuStatusText() {
            switch (skuStatus) {
                case 0:
                    return "售罄";
                case 2:
                    return "售罄";
                default:
                    return "";
            }
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCurrencyLogo() {
            return currencyLogo;
        }

        public void setCurrencyLogo(String currencyLogo) {
            this.currencyLogo = currencyLogo;
        }

        public String getDiscountText() {
            return discountText;
        }

        public void setDiscountText(String discountText) {
            this.discountText = discountText;
        }

        public double getDiscountValue() {
            return discountValue;
        }

        public void setDiscountValue(double discountValue) {
            this.discountValue = discountValue;
        }

        /**
         * Raw count behind getStockText. Changing it through the setter changes the stock text on
         * the next call.
         */
        public int getEnableQuantity() {
            return enableQuantity;
        }

        public void setEnableQuantity(int enableQuantity) {
            this.enableQuantity = enableQuantity;
        }

        public float getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(float exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public int getFreight() {
            return freight;
        }

        public void setFreight(int freight) {
            this.freight = freight;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getShelved() {
            return shelved;
        }

        public void setShelved(long shelved) {
            this.shelved = shelved;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public int getSkuStatus() {
            return skuStatus;
        }

        public void setSkuStatus(int skuStatus) {
            this.skuStatus = skuStatus;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public void setLinePrice(String linePrice) {
            this.linePrice = linePrice;
        }

        /**
         * Returned as received. No comparison against showPrice or linePrice happens here.
         */
        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }

        public String getSupplyPrice() {
            return supplyPrice;
        }

        public void setSupplyPrice(String supplyPrice) {
            this.supplyPrice = supplyPrice;
        }

    }

}
