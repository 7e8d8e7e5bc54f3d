/*
 * Parses a promotions reply into a list of PromotionEntity objects, one per element of the
 * "promotions" array and in the same order. The framework calls onResult, which builds the
 * entities, and getPromotionEntities then hands the list to callers. Each entity copies its fields
 * from its JSON object once, in its constructor.
 */
package com.sohu.auto.helper.protocol.violation_third;

import com.sohu.auto.helper.protocol.login.newLogin.base.NewBaseJSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionsResponse extends NewBaseJSONResponse {

	ArrayList<PromotionEntity> promotionEntities;

	@Override
	public void onResult(JSONObject jObject) {
		// Reset on every call so that earlier results never carry over; a null reply or a missing
		// array leaves it empty.
		promotionEntities = new ArrayList<PromotionEntity>();
		JSONArray jsonArray = jObject == null ? null : jObject.optJSONArray("promotions");
		// The null test in the loop condition stops the loop at once when there is no array.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			// An element that is not a JSON object arrives here as null and still adds an entity,
			// with every field at its default.
			PromotionEntity promotionEntity = new PromotionEntity(jsonObject);
			promotionEntities.add(promotionEntity);
		}
	}

	public ArrayList<PromotionEntity> getPromotionEntities() {
		return promotionEntities;
	}

	/**
	 * An inner, non-static class, so each entity also holds a reference to the PromotionsResponse
	 * that built it.
	 */
	public class PromotionEntity {
		private long days_left;
		private long deadline;
		private String deadline_desc;
		private long id;
		private long orders_count;
		private long orders_quota;
		private int promo_type;
		private long provider_id;
		private String provider_name;
		private String title;

		public PromotionEntity(JSONObject jsonObject) {
			// The opt methods fall back to 0 for numbers and to an empty string for text, so
			// missing keys never throw; only a null object leaves the strings null.
			if (jsonObject != null) {
				days_left = jsonObject.optLong("days_left");
				deadline = jsonObject.optLong("deadline");
				deadline_desc = jsonObject.optString("deadline_desc");
				id = jsonObject.optLong("id");
				orders_count = jsonObject.optLong("orders_count");
				orders_quota = jsonObject.optLong("orders_quota");
				promo_type = jsonObject.optInt("promo_type");
				provider_id = jsonObject.optLong("provider_id");
				provider_name = jsonObject.optString("provider_name");
				title = jsonObject.optString("title");
			}

		}

		public long getDays_left() {
			return days_left;
		}

		public long getDeadline() {
			return deadline;
		}

		public String getDeadline_desc() {
			return deadline_desc;
		}

		public long getId() {
			return id;
		}

		public long getOrders_count() {
			return orders_count;
		}

		public long getOrders_quota() {
			return orders_quota;
		}

		public int getPromo_type() {
			return promo_type;
		}

		public long getProvider_id() {
			return provider_id;
		}

		public String getProvider_name() {
			return provider_name;
		}

		public String getTitle() {
			return title;
		}
	}

}
