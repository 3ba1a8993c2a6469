/*
 * Parses a paged list response of spare-part import records into beans that can be copied and
 * passed between Android components. parseJson lets UniformRetMsg handle the common envelope
 * first. It then uses the shared Gson instance to turn the "listInfo" array into ListInfoBean
 * objects, each carrying a list of ItemsBean lines, and reads "total". Both bean types implement
 * Parcelable, with a constructor that reads fields in exactly the order writeToParcel writes them.
 * They also implement Cloneable, so a record and its lines can be copied and edited without
 * touching the original.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.altania.wapp.business.group.UniformRetMsg;
import com.altania.wapp.ui.common.Gson.CommonGsonStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpareImportListInfo extends UniformRetMsg {

	/**
	 * Filled by parseJson from the "listInfo" array, and stays null until a successful parse or a
	 * setListInfo call.
	 */
	private List<ListInfoBean> listInfo;
	/**
	 * parseJson never reads pageNo or pageSize from the JSON, so both stay 0 unless a caller sets
	 * them.
	 */
	private int pageNo;
	private int pageSize;
	/**
	 * Read from "total" independently of listInfo, and nothing here checks it against
	 * listInfo.size().
	 */
	private int total;

	@Override
	public boolean parseJson(JSONObject obj) throws Exception {
		// When the base class rejects the response, the method returns false before touching
		// listInfo or total, so both keep their previous values.
		if (!super.parseJson(obj))
			return false;
		// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
		// builds ListInfoBean objects rather than generic maps. getJSONArray throws if "listInfo"
		// is missing or not an array, and that exception leaves the method before total is set.
		listInfo = CommonGsonStore.instance.gson.fromJson(obj.getJSONArray("listInfo").toString(), new TypeToken<List<ListInfoBean>>() {
		}.getType());
		// getInt throws when "total" is absent or not numeric, and by then listInfo has already
		// been replaced.
		total = obj.getInt("total");
		return true;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<ListInfoBean> getListInfo() {
		return listInfo;
	}

	public void setListInfo(List<ListInfoBean> listInfo) {
		this.listInfo = listInfo;
	}

	/**
	 * One import record as delivered by the server. Gson fills its fields by reflection, so each
	 * field's name decides which JSON key it takes unless the shared Gson instance is configured
	 * otherwise.
	 */
	public static class ListInfoBean implements Parcelable, Cloneable {

		@Override
		protected ListInfoBean clone() throws CloneNotSupportedException {
			// deep copy: the items list is cloned element by element
			ListInfoBean item = (ListInfoBean) super.clone();
			// super.clone() has already copied every field, and strings and primitives cannot
			// change under the copy, so with no items there is nothing left to separate.
			if (item.getItems() == null) {
				return item;
			}
			// The copy always gets an ArrayList, whatever List type the original held. Editing the
			// copy's lines or list therefore leaves the original's untouched.
			ArrayList<ItemsBean> newItems = new ArrayList<>();
			for (ItemsBean ib : item.getItems()) {
				newItems.add(ib.clone());
			}
			item.setItems(newItems);
			return item;
		}

		/**
		 * Fields are declared in the same order as the Parcel order used below. A new field must
		 * be added to writeToParcel and to the Parcel constructor at the same position.
		 */
		private String id;
		private String optimisticLockVersion;
		private String acceId;
		private String flowInstanceId;
		private String inSationId;
		private String inSationName;
		private String oroposerId;
		private String oroposerName;
		/**
		 * oropTime, alterTime and acceTime are longs and travel through writeLong/readLong.
		 * Changing one to int without changing both Parcel methods would shift every later value
		 * in the Parcel.
		 */
		private long oropTime;
		private long alterTime;
		private int state;
		private String accepterId;
		private String accepterName;
		private long acceTime;
		private int source;
		private String cause;
		private String matterNames;
		private int matterAllPrice;
		private long runningNum;
		private int type;
		/**
		 * Item lines of the record. This is null after Gson if the JSON has no items, but never
		 * null after unparceling.
		 */
		private List<ItemsBean> items;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOptimisticLockVersion() {
			return optimisticLockVersion;
		}

		public void setOptimisticLockVersion(String optimisticLockVersion) {
			this.optimisticLockVersion = optimisticLockVersion;
		}

		public String getOroposerId() {
			return oroposerId;
		}

		public void setOroposerId(String oroposerId) {
			this.oroposerId = oroposerId;
		}

		public String getOroposerName() {
			return oroposerName;
		}

		public void setOroposerName(String oroposerName) {
			this.oroposerName = oroposerName;
		}

		public String getFlowInstanceId() {
			return flowInstanceId;
		}

		public void setFlowInstanceId(String flowInstanceId) {
			this.flowInstanceId = flowInstanceId;
		}

		public long getOropTime() {
			return oropTime;
		}

		public void setOropTime(long oropTime) {
			this.oropTime = oropTime;
		}

		public String getMatterNames() {
			return matterNames;
		}

		public void setMatterNames(String matterNames) {
			this.matterNames = matterNames;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public String getInSationId() {
			return inSationId;
		}

		public void setInSationId(String inSationId) {
			this.inSationId = inSationId;
		}

		public String getAccepterId() {
			return accepterId;
		}

		public void setAccepterId(String accepterId) {
			this.accepterId = accepterId;
		}

		public String getAccepterName() {
			return accepterName;
		}

		public void setAccepterName(String accepterName) {
			this.accepterName = accepterName;
		}

		public long getAcceTime() {
			return acceTime;
		}

		public void setAcceTime(long acceTime) {
			this.acceTime = acceTime;
		}

		public long getRunningNum() {
			return runningNum;
		}

		public void setRunningNum(long runningNum) {
			this.runningNum = runningNum;
		}

		public int getMatterAllPrice() {
			return matterAllPrice;
		}

		public void setMatterAllPrice(int matterAllPrice) {
			this.matterAllPrice = matterAllPrice;
		}

		public int getSource() {
			return source;
		}

		public void setSource(int source) {
			this.source = source;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getCause() {
			return cause;
		}

		public void setCause(String cause) {
			this.cause = cause;
		}

		public String getInSationName() {
			return inSationName;
		}

		public void setInSationName(String inSationName) {
			this.inSationName = inSationName;
		}

		public long getAlterTime() {
			return alterTime;
		}

		public void setAlterTime(long alterTime) {
			this.alterTime = alterTime;
		}

		public String getAcceId() {
			return acceId;
		}

		public void setAcceId(String acceId) {
			this.acceId = acceId;
		}

		public List<ItemsBean> getItems() {
			return items;
		}

		public void setItems(List<ItemsBean> items) {
			this.items = items;
		}

		/**
		 * One line of an import record. Every field is a String or an int, so the shallow
		 * super.clone() gives a copy whose setters do not affect the original.
		 */
		public static class ItemsBean implements Parcelable, Cloneable {
			@Override
			protected ItemsBean clone() throws CloneNotSupportedException {
				return (ItemsBean) super.clone();
			}

			private String id;
			private String optimisticLockVersion;
			private String itemsId;
			private String acceId;
			private String matterId;
			private String matterName;
			private String ts;
			private String unit;
			private int inNum;
			private String oropRemarks;
			private String acceNum;
			private String diffNum;
			private int price;
			private int allPrice;
			private String acceRemarks;
			private String diffRemarks;
			private int type;
			private String position;
			private String warrantyYears;
			private String manufacturer;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getOptimisticLockVersion() {
				return optimisticLockVersion;
			}

			public void setOptimisticLockVersion(String optimisticLockVersion) {
				this.optimisticLockVersion = optimisticLockVersion;
			}

			public String getItemsId() {
				return itemsId;
			}

			public void setItemsId(String itemsId) {
				this.itemsId = itemsId;
			}

			public String getAcceId() {
				return acceId;
			}

			public void setAcceId(String acceId) {
				this.acceId = acceId;
			}

			public String getMatterId() {
				return matterId;
			}

			public void setMatterId(String matterId) {
				this.matterId = matterId;
			}

			public String getMatterName() {
				return matterName;
			}

			public void setMatterName(String matterName) {
				this.matterName = matterName;
			}

			public String getTs() {
				return ts;
			}

			public void setTs(String ts) {
				this.ts = ts;
			}

			public String getUnit() {
				return unit;
			}

			public void setUnit(String unit) {
				this.unit = unit;
			}

			public int getInNum() {
				return inNum;
			}

			public void setInNum(int inNum) {
				this.inNum = inNum;
			}

			public String getOropRemarks() {
				return oropRemarks;
			}

			public void setOropRemarks(String oropRemarks) {
				this.oropRemarks = oropRemarks;
			}

			public String getAcceNum() {
				return acceNum;
			}

			public void setAcceNum(String acceNum) {
				this.acceNum = acceNum;
			}

			public String getDiffNum() {
				return diffNum;
			}

			public void setDiffNum(String diffNum) {
				this.diffNum = diffNum;
			}

			public int getPrice() {
				return price;
			}

			public void setPrice(int price) {
				this.price = price;
			}

			public int getAllPrice() {
				return allPrice;
			}

			public void setAllPrice(int allPrice) {
				this.allPrice = allPrice;
			}

			public String getAcceRemarks() {
				return acceRemarks;
			}

			public void setAcceRemarks(String acceRemarks) {
				this.acceRemarks = acceRemarks;
			}

			public String getDiffRemarks() {
				return diffRemarks;
			}

			public void setDiffRemarks(String diffRemarks) {
				this.diffRemarks = diffRemarks;
			}

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getPosition() {
				return position;
			}

			public void setPosition(String position) {
				this.position = position;
			}

			public String getWarrantyYears() {
				return warrantyYears;
			}

			public void setWarrantyYears(String warrantyYears) {
				this.warrantyYears = warrantyYears;
			}

			public String getManufacturer() {
				return manufacturer;
			}

			public void setManufacturer(String manufacturer) {
				this.manufacturer = manufacturer;
			}

			/**
			 * Returns 0 because no file descriptors are among the written values.
			 */
			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.id);
				dest.writeString(this.optimisticLockVersion);
				dest.writeString(this.itemsId);
				dest.writeString(this.acceId);
				dest.writeString(this.matterId);
				dest.writeString(this.matterName);
				dest.writeString(this.ts);
				dest.writeString(this.unit);
				dest.writeInt(this.inNum);
				dest.writeString(this.oropRemarks);
				dest.writeString(this.acceNum);
				dest.writeString(this.diffNum);
				dest.writeInt(this.price);
				dest.writeInt(this.allPrice);
				dest.writeString(this.acceRemarks);
				dest.writeString(this.diffRemarks);
				dest.writeInt(this.type);
				dest.writeString(this.position);
				dest.writeString(this.warrantyYears);
				dest.writeString(this.manufacturer);
			}

			/**
			 * No-arg constructor for Gson and for building lines in code. Restoring from a Parcel
			 * goes through the separate Parcel constructor via CREATOR.
			 */
			public ItemsBean() {
			}

			protected ItemsBean(Parcel in) {
				this.id = in.readString();
				this.optimisticLockVersion = in.readString();
				this.itemsId = in.readString();
				this.acceId = in.readString();
				this.matterId = in.readString();
				this.matterName = in.readString();
				this.ts = in.readString();
				this.unit = in.readString();
				this.inNum = in.readInt();
				this.oropRemarks = in.readString();
				this.acceNum = in.readString();
				this.diffNum = in.readString();
				this.price = in.readInt();
				this.allPrice = in.readInt();
				this.acceRemarks = in.readString();
				this.diffRemarks = in.readString();
				this.type = in.readInt();
				this.position = in.readString();
				this.warrantyYears = in.readString();
				this.manufacturer = in.readString();
			}

			/**
			 * Android looks up this static field by name to rebuild an ItemsBean from a Parcel,
			 * including when ListInfoBean's readList restores its items.
			 */
			public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
				@Override
				public ItemsBean createFromParcel(Parcel source) {
					return new ItemsBean(source);
				}

				@Override
				public ItemsBean[] newArray(int size) {
					return new ItemsBean[size];
				}
			};
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.id);
			dest.writeString(this.optimisticLockVersion);
			dest.writeString(this.acceId);
			dest.writeString(this.flowInstanceId);
			dest.writeString(this.inSationId);
			dest.writeString(this.inSationName);
			dest.writeString(this.oroposerId);
			dest.writeString(this.oroposerName);
			dest.writeLong(this.oropTime);
			dest.writeLong(this.alterTime);
			dest.writeInt(this.state);
			dest.writeString(this.accepterId);
			dest.writeString(this.accepterName);
			dest.writeLong(this.acceTime);
			dest.writeInt(this.source);
			dest.writeString(this.cause);
			dest.writeString(this.matterNames);
			dest.writeInt(this.matterAllPrice);
			dest.writeLong(this.runningNum);
			dest.writeInt(this.type);
			dest.writeList(this.items);
		}

		public ListInfoBean() {
		}

		/**
		 * Reads values back in writeToParcel order. For example, oropTime is the ninth value and
		 * must be read with readLong because it was written with writeLong.
		 */
		protected ListInfoBean(Parcel in) {
			this.id = in.readString();
			this.optimisticLockVersion = in.readString();
			this.acceId = in.readString();
			this.flowInstanceId = in.readString();
			this.inSationId = in.readString();
			this.inSationName = in.readString();
			this.oroposerId = in.readString();
			this.oroposerName = in.readString();
			this.oropTime = in.readLong();
			this.alterTime = in.readLong();
			this.state = in.readInt();
			this.accepterId = in.readString();
			this.accepterName = in.readString();
			this.acceTime = in.readLong();
			this.source = in.readInt();
			this.cause = in.readString();
			this.matterNames = in.readString();
			this.matterAllPrice = in.readInt();
			this.runningNum = in.readLong();
			this.type = in.readInt();
			// readList fills a list supplied by the caller, so items is created here first. The
			// ItemsBean class loader lets the Parcel find that class and its CREATOR for each
			// element.
			this.items = new ArrayList<ItemsBean>();
			in.readList(this.items, ItemsBean.class.getClassLoader());
		}

		/**
		 * Recreates ListInfoBean from Intent extras or Bundles; newArray backs array-typed reads.
		 */
		public static final Parcelable.Creator<ListInfoBean> CREATOR = new Parcelable.Creator<ListInfoBean>() {
			@Override
			public ListInfoBean createFromParcel(Parcel source) {
				return new ListInfoBean(source);
			}

			@Override
			public ListInfoBean[] newArray(int size) {
				return new ListInfoBean[size];
			}
		};
	}
}
