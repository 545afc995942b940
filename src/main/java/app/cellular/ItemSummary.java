/*
 * Mutable bean holding a code, a title, a description and two counts, each set and read through
 * final accessors. count and total are boxed Integers that stay null until set, so unboxing either
 * one before its setter is called throws NullPointerException.
 */
package app.cellular;

public final class ItemSummary {
    private String code;
    private String title;
    private String description;
    private Integer count;
    private Integer total;

    public final String getCode() {
        return this.code;
    }

    public final void setTotal(Integer total) {
        this.total = total;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final Integer getTotal() {
        return this.total;
    }

    public final void setCount(Integer num) {
        this.count = num;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final Integer getCount() {
        return this.count;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }
}
