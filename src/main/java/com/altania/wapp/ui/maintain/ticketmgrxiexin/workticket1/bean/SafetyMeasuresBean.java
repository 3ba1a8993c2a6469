/*
 * Holds one safety-measure item for a work task as a mutable bean: its sequence number, content
 * text and execution status. equals and hashCode both use all three fields, so two items with the
 * same number and equal (or both null) strings compare equal and share a hash.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean;

/**
 * 工作任务安全注意事项
 */
public class SafetyMeasuresBean
{

    private int number;        // 工作项序号
    private String Content;      // 工作项内容
    private String implementation; //工作项执行情况

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public String getContent()
    {
        return Content;
    }

    /**
     * The field is spelled Content with a capital C, so the parameter content does not shadow it
     * and no this prefix is needed.
     */
    public void setContent(String content)
    {
        Content = content;
    }

    public String getImplementation()
    {
        return implementation;
    }

    public void setImplementation(String implementation)
    {
        this.implementation = implementation;
    }

    public SafetyMeasuresBean()
    {
    }

    public SafetyMeasuresBean(int number, String content, String implementation)
    {
        this.number = number;
        Content = content;
        this.implementation = implementation;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof SafetyMeasuresBean))
        {
            return false;
        }

        SafetyMeasuresBean that = (SafetyMeasuresBean) o;

        if (number != that.number)
        {
            return false;
        }
        // Null-safe comparison: two null contents count as equal, but a null against a non-null
        // does not.
        if (Content != null ? !Content.equals(that.Content) : that.Content != null)
        {
            return false;
        }
        return implementation != null ? implementation.equals(that.implementation) : that.implementation == null;

    }

    @Override
    public int hashCode()
    {
        // Folds the fields together with the multiplier 31, and a null string adds 0; e.g. number
        // 2 with both strings null gives 31*(31*2+0)+0 = 1922.
        int result = number;
        result = 31 * result + (Content != null ? Content.hashCode() : 0);
        result = 31 * result + (implementation != null ? implementation.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "SafetyMeasuresBean{" +
                "number=" + number +
                ", Content='" + Content + '\'' +
                ", implementation='" + implementation + '\'' +
                '}';
    }
}
