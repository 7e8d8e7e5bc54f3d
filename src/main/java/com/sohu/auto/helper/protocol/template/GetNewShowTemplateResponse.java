/*
 * Parses the show-template reply into mNewShowTemplate, whose two lists the constructor creates
 * empty so callers can iterate them even when the reply omits either array. extractBody branches
 * on STATUS. A missing STATUS fails. Status 4 records the server's SYSTIME and succeeds without
 * touching the template. Any other value fills the basic-parameter and city-mapping lists from the
 * basicParam and cityMapping arrays. Absent fields inside each entry become null, 0 or an empty
 * string, depending on the default passed to each opt call.
 */
package com.sohu.auto.helper.protocol.template;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.NewBasicParam;
import com.sohu.auto.helper.entitys.NewCityMapping;
import com.sohu.auto.helper.entitys.NewShowTemplate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetNewShowTemplateResponse extends BaseJSONRsponse
{

	public NewShowTemplate mNewShowTemplate = new NewShowTemplate();
	/**
	 * SYSTIME from a status 4 reply; stays null otherwise.
	 */
	public String mServiceTime;
	/**
	 * True only after a status 4 reply, in which case the template lists were left empty.
	 */
	public boolean mSystemTime;

	public GetNewShowTemplateResponse()
	{
		mNewShowTemplate.newBasicParams = new ArrayList<NewBasicParam>();
		mNewShowTemplate.newCityMappings = new ArrayList<NewCityMapping>();
		mSystemTime = false;
	}

	@Override
	protected boolean extractBody(JSONObject bodyElement)
	{
		// optInt yields -1 when STATUS is absent or not numeric, so that case and a literal -1
		// both fail.
		int status = bodyElement.optInt("STATUS", -1);
		boolean result;
		if (-1 == status)
		{
			result = false;
		}
		else if (4 == status)
		{
			mSystemTime = true;
			mServiceTime = bodyElement.optString("SYSTIME");
			result = true;
		}
		else
		{
			JSONObject itemBasicJsonObject = null;
			JSONArray basicParamJsonArray = bodyElement.optJSONArray("basicParam");
			if (basicParamJsonArray != null)
			{
				for (int i = 0; i < basicParamJsonArray.length(); i++)
				{
					itemBasicJsonObject = basicParamJsonArray.optJSONObject(i);
					NewBasicParam newBasicParam = new NewBasicParam();
					newBasicParam.name = itemBasicJsonObject.optString("name", null);
					newBasicParam.title = itemBasicJsonObject.optString("title", null);
					newBasicParam.type = itemBasicJsonObject.optString("type", null);
					newBasicParam.getvalue = itemBasicJsonObject.optString("getvalue", null);
					newBasicParam.id = itemBasicJsonObject.optInt("id", 0);
					String values = itemBasicJsonObject.optString("values", null);
					if (values != null)
					{
						// "values" holds comma-separated id=name pairs. For example, "1=A,2=B"
						// gives {{"1","A"},{"2","B"}}. A pair without '=' gets an empty name.
						String[] valuesIdName = values.split(",");
						newBasicParam.values = new String[valuesIdName.length][2];
						for (int k = 0; k < valuesIdName.length; k++)
						{
							// The -1 limit keeps a trailing empty part, so "3=" gives {"3",""},
							// while the comma split above drops trailing empties, so "1=A," yields
							// only one pair.
							String[] idName = valuesIdName[k].split("=", -1);
							newBasicParam.values[k][0] = idName[0];
							newBasicParam.values[k][1] = idName.length > 1 ? idName[1] : "";
						}
					}
					newBasicParam.line = itemBasicJsonObject.optString("line", null);
					newBasicParam.defaultString = itemBasicJsonObject.optString("default", null);
					JSONArray regularArray = itemBasicJsonObject.optJSONArray("regulars");
					if (regularArray != null)
					{
						JSONObject regularObject = null;
						// Each rule is a {matcher, desc} pair; a missing matcher stays null but a
						// missing desc becomes an empty string, since the one-argument optString
						// returns "".
						newBasicParam.regular = new String[regularArray.length()][2];
						for (int k = 0; k < regularArray.length(); k++)
						{
							regularObject = regularArray.optJSONObject(k);
							newBasicParam.regular[k][0] = regularObject.optString("matcher", null);
							newBasicParam.regular[k][1] = regularObject.optString("desc");
						}
					}
					newBasicParam.hint = itemBasicJsonObject.optString("hint", null);
					newBasicParam.upperlower = itemBasicJsonObject.optInt("upperlower", 0);
					mNewShowTemplate.newBasicParams.add(newBasicParam);
				}
			}

			JSONObject itemCityMappingJsonObject = null;
			JSONArray cityMappingJsonArray = bodyElement.optJSONArray("cityMapping");
			if (cityMappingJsonArray != null)
			{
				for (int i = 0; i < cityMappingJsonArray.length(); i++)
				{
					itemCityMappingJsonObject = cityMappingJsonArray.optJSONObject(i);
					NewCityMapping newCityMapping = new NewCityMapping();
					// The one-argument optString gives an empty string, not null, when cityeCode
					// is missing.
					newCityMapping.cityeCode = itemCityMappingJsonObject.optString("cityeCode");
					String paramIdsString = itemCityMappingJsonObject.optString("paramIds", null);
					if (paramIdsString != null)
					{
						// For example "3,7" gives {"3","7"}; paramIds stays null when the field is
						// absent.
						newCityMapping.paramIds = paramIdsString.split(",");
					}
					mNewShowTemplate.newCityMappings.add(newCityMapping);
				}
			}
			// Any other status succeeds even if both arrays are missing, leaving the lists empty.
			result = true;
		}
		return result;
	}
}
