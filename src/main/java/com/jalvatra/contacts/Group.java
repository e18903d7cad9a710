/*
 * Value type for a contact group whose equality and hash use the id, default flag, name, parent id
 * and row id, but not the children or members lists.
 */
package com.jalvatra.contacts;

import java.util.ArrayList;
import java.util.List;

public final class Group {
    private int id;
    private int parentId;
    private String name;
    private List children = new ArrayList();
    private List members = new ArrayList();
    private int rowId;
    private boolean isDefault = false;


    public Group(int id, String name) {
        this(id, name, (byte) 0);
    }

    /**
     * Only id and name come from the arguments; parentId and rowId stay 0 and isDefault stays
     * false, so two groups built with the same id and name are equal.
     */
    private Group(int id, String name, byte b) {
        this.id = id;
        this.name = name;
        this.isDefault = false;
    }

    public final String toString() {
        return "Group [mId=" + this.id + ", mParentId=" + this.parentId + ", mName=" + this.name + ", mRowId=" + this.rowId + ", mIsDefault=" + this.isDefault + "]";
    }

    /**
     * A 31-multiplier hash over the same five fields that equals compares, with 1231 or 1237
     * standing for the boolean, so equal groups hash alike.
     */
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + this.id;
        result = prime * result + (this.isDefault ? 1231 : 1237);
        result = prime * result + (this.name == null ? 0 : this.name.hashCode());
        result = prime * result + this.parentId;
        result = prime * result + this.rowId;
        return result;
    }

    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Group other = (Group) obj;
        if (this.id != other.id)
            return false;
        if (this.isDefault != other.isDefault)
            return false;
        // Two null names count as equal, and a null name never equals a non-null one.
        if (this.name == null) {
            if (other.name != null)
                return false;
        }
        else if (!this.name.equals(other.name))
            return false;
        if (this.parentId != other.parentId)
            return false;
        if (this.rowId != other.rowId)
            return false;
        return true;
    }
}
