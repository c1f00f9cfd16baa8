package com.elririo.cydarex20.ui.mine.setting;

/**
 * sdCard自己的状态（状态、存储空间）
 */
class SdCardActivity$SDStatus
{
  /**
   * all and free hold display text such as "512M" or "1.5G", not numbers.
   */
  private String all;
  private String free;
  private String path;
  private boolean bSelect;
  /**
   * The owning screen is stored here but never read in this class.
   */
  final SdCardActivity activity;

/**
 * Equality covers free, all, bSelect and path. A null field equals only null, and both sides must
 * pass canEqual.
 */
@Override
public boolean equals(Object o) {
	if (o == this)
      return true;
    if (!(o instanceof SdCardActivity$SDStatus))
      return false;
    SdCardActivity$SDStatus other = (SdCardActivity$SDStatus)o;
    // canEqual lets a subclass refuse equality with this type, which keeps equals symmetric.
    if (!other.canEqual(this))
      return false;
    String this$free = getFree(); String other$free = other.getFree();

    if (this$free == null ? other$free != null : !this$free.equals(other$free))
    {
      return false;
    }

    String this$all = getAll(); String other$all = other.getAll();

    if (this$all == null ? other$all != null : !this$all.equals(other$all))
    {
      return false;
    }

    if (isBSelect() != other.isBSelect())
      return false;

    String this$path = getPath(); String other$path = other.getPath();

    return !(this$path == null ? other$path != null : !this$path.equals(other$path));
}
  public boolean canEqual(Object other) {
	    return other instanceof SdCardActivity$SDStatus;
	  }

  @Override
public int hashCode() {
	 // This hash uses the same four fields as equals, so equal objects hash alike. Since bSelect
	 // is included, toggling selection changes both equality and hash.
	 int PRIME = 59;
	    int result = 1;
	    String $free = getFree();
	    result = result * PRIME + ($free == null ? 0 : $free.hashCode());
	    String $all = getAll();
	    result = result * PRIME + ($all == null ? 0 : $all.hashCode());
	    result = result * PRIME + (isBSelect() ? 79 : 97);
	    String $path = getPath();
	    result = result * PRIME + ($path == null ? 0 : $path.hashCode());
	    return result;
	  }
  @Override
public String toString() {
	return "SdCardActivity.SDStatus(free=" + getFree() + ", all=" + getAll() + ", bSelect=" + isBSelect() + ", path=" + getPath() + ")";
}
  public SdCardActivity$SDStatus(SdCardActivity activity) {
	this.activity = activity;
	}

public String getFree()
  {
    return this.free;
  }

  public void setFree(String free) {
    this.free = free;
  }

  public String getAll() {
    return this.all;
  }

  public void setAll(String all) {
    this.all = all;
  }

  public boolean isBSelect() {
    return this.bSelect;
  }

  public void setBSelect(boolean bSelect) {
    this.bSelect = bSelect;
  }

  public String getPath() {
    return this.path;
  }

  public void setPath(String path) {
    this.path = path;
  }
}
