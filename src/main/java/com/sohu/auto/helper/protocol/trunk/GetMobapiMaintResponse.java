/*
 * Parses a car model's maintenance schedule reply into a list of CarMaint entries, one for each
 * element of the data array. parseInputStream reads the whole stream, decodes it as GBK, builds a
 * JSONObject and hands it to extractBody, which fills mCarMaints. For each entry, the s1 mileage
 * rows and the s2 parts are first parsed into the scratch lists mLieBiaos and mLbjsjs. They are
 * then joined, because each mileage row carries a flag for each part that says whether that row
 * includes it. A false parse result becomes an ErrorResponse, and success returns null.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.entitys.CarMaint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMobapiMaintResponse implements BaseHttpResponse 
{
	/**
	 * Scratch list of mileage rows for the data entry being parsed. It is cleared at the start of
	 * every entry so that rows never carry over between entries.
	 */
	private List<LieBiao> mLieBiaos = new ArrayList<LieBiao>();
	
	/**
	 * Scratch list of parts from s2, cleared for each entry like mLieBiaos. Flag positions in each
	 * mileage row are indexes into this list.
	 */
	private List<Lbjsj> mLbjsjs = new ArrayList<Lbjsj>();
	
	/**
	 * Result of extractBody. It is never cleared, so calling extractBody twice on one instance
	 * appends the entries again.
	 */
	public List<CarMaint> mCarMaints = new ArrayList<CarMaint>();
	
	private String responseContent;
	private InputStream inputStream;
	private int len;
	
	/**
	 * One s1 row. The first element is the mileage and the last is the cost, and the elements
	 * between them are part flags joined with commas.
	 */
	private class LieBiao
	{
		public String mileage;
		public String money;
		public String showlbjsjItem;
	}
	
	/**
	 * One s2 row, read by position as name, money and unit. Any element after the third is
	 * ignored.
	 */
	private class Lbjsj
	{
		public String name;
		public String money;
		public String unit;
	}
	
	protected boolean extractBody(JSONObject bodyElement) 
	{
		//data
		boolean res = false;
		
		JSONArray dataJsonArray = bodyElement.optJSONArray("data");
		// An absent or empty data array returns false, which parseInputStream turns into its
		// ErrorResponse.
		if(dataJsonArray == null || dataJsonArray.length() == 0)
		{
			return res;
		}
		else
		{
			res = true;
		}
			
		for(int i = 0; i < dataJsonArray.length();i++)
		{
			JSONObject itemJsonObject = dataJsonArray.optJSONObject(i);
			CarMaint carMaint = new CarMaint();
			mLieBiaos.clear();
			mLbjsjs.clear();
			carMaint.tid =itemJsonObject.optString("tid",null);
			carMaint.tname = itemJsonObject.optString("tname" , null);
			JSONObject s1JsonObject = itemJsonObject.optJSONObject("s1");
			if(s1JsonObject != null)
			{
				JSONArray liebiaoJsonArray = s1JsonObject.optJSONArray("liebiao");
				if(liebiaoJsonArray != null)
				{
					for(int j = 0; j < liebiaoJsonArray.length(); j++)
					{
						JSONArray liebiaoItemJsonArray = liebiaoJsonArray.optJSONArray(j);
						LieBiao lieBiao= new LieBiao();
						// For a row ["5000","1","0","1","300"], this sets mileage to "5000" and
						// money to "300", and builds showlbjsjItem as "1,0,1,".
						for(int k = 0; k < liebiaoItemJsonArray.length();k++)
						{
							if(k ==0)
							{
								//里程
								lieBiao.mileage = liebiaoItemJsonArray.optString(k);
							}
							else if(liebiaoItemJsonArray.length()-1== k)
							{
								//保养费用
								lieBiao.money =liebiaoItemJsonArray.optString(k);
							}
							else
							{
								//各配件是否需要保养的标记，以逗号拼接
								lieBiao.showlbjsjItem = (lieBiao.showlbjsjItem == null ? "" : lieBiao.showlbjsjItem) + liebiaoItemJsonArray.optString(k)+",";
							}
						}
						// Strips the trailing comma, giving "1,0,1" for the example above. This
						// needs at least one flag element between the mileage and the cost.
						lieBiao.showlbjsjItem = lieBiao.showlbjsjItem.substring(0, lieBiao.showlbjsjItem.length()-1);
						mLieBiaos.add(lieBiao);
					}
				}
			}
			JSONObject s2JsonObject = itemJsonObject.optJSONObject("s2");
			if(s2JsonObject != null)
			{
				JSONArray lbjsjJsonArray = s2JsonObject.optJSONArray("lbjsj");
				// Unlike s1, s2 is expected to hold an lbjsj array whenever s2 itself is present.
				for(int j =0; j < lbjsjJsonArray.length();j++)
				{
					JSONArray lbjsjItemJsonArray = lbjsjJsonArray.optJSONArray(j);
					Lbjsj lbjsj = new Lbjsj();
					for(int k = 0 ; k < lbjsjItemJsonArray.length(); k ++)
					{
						if(k == 0)
						{
							lbjsj.name = lbjsjItemJsonArray.optString(k,null);
						}
						else if(1 == k)
						{
							lbjsj.money = lbjsjItemJsonArray.optString(k,null);
						}
						else if(2 == k)
						{
							lbjsj.unit = lbjsjItemJsonArray.optString(k,null);
						}
					}
					mLbjsjs.add(lbjsj);
				}
			}
			/*
			 * 将解析的数据整理到CarMaint中
			 */
			for(int j = 0; j < mLieBiaos.size(); j++)
			{
				LieBiao lieBiao = mLieBiaos.get(j);
				// Flag k maps to part k+1, except flag 0, which covers parts 0 and 1 together.
				// With flags "1,0,1" the units are parts 0, 1 and 3, so mLbjsjs must hold one more
				// part than there are flags.
				String[] showStrings = lieBiao.showlbjsjItem.split(",");
				CarMaint.Mileage mileage = carMaint.new  Mileage();
				mileage.mileage = lieBiao.mileage;
				mileage.maintMoney = lieBiao.money;
				for(int k = 0; k< showStrings.length;k++)
				{
					
					if(k == 0)
					{
						//第一个标记对应前两个配件
						if(	"1".equals(showStrings[k]) )
						{
							CarMaint.Unit unit = carMaint.new Unit();
							unit.name = mLbjsjs.get(k).name;
							unit.money = mLbjsjs.get(k).money;
							unit.unit = mLbjsjs.get(k).unit;
							mileage.units.add(unit);
							
							CarMaint.Unit unit2 = carMaint.new Unit();
							unit2.name = mLbjsjs.get(k+1).name;
							unit2.money = mLbjsjs.get(k+1).money;
							unit2.unit = mLbjsjs.get(k+1).unit;
							mileage.units.add(unit2);
							
						}
					}
					else if(	"1".equals(showStrings[k] ))
					{
						CarMaint.Unit unit = carMaint.new Unit();
						unit.name = mLbjsjs.get(k +1).name;
						unit.money = mLbjsjs.get(k+1).money;
						unit.unit = mLbjsjs.get(k+1).unit;
						mileage.units.add(unit);
					}
				}
				// Each mileage row is added even when no flag is "1", which gives a Mileage with
				// an empty units list.
				carMaint.mileage.add(mileage);
			}
			mCarMaints.add(carMaint);
		}
		System.out.println(mCarMaints);
		return res;
	}
	
	@Override
	public int getLength() 
	{
		return 0;
	}

	@Override
	public String getResponseContent() 
	{
		return null;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request, InputStream is,
			int len, INetStateListener stateReceiver) throws IOException 
	{
		inputStream = is;
		this.len = len;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int temp = 0;
		// Reads until the end of the stream; len is only stored and does not limit the read.
		while (-1 != (temp = is.read(buffer))) 
		{
			baos.write(buffer, 0, temp);
		}
		baos.flush();
		// The body is decoded as GBK, so a reply in another charset gives different text before
		// JSON parsing.
		responseContent = baos.toString("gbk");
		
		Print.println("responseContent : "+responseContent);

		boolean result = false;

		try
		{
			JSONObject j = new JSONObject(responseContent);
			// A JSONException leaves result false, so malformed JSON gets the same ErrorResponse
			// as an empty data array.
			result = extractBody(j);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		baos.close();

		// A null return signals success. On failure the error code and message are the fixed
		// values given here.
		return (result ? null : new ErrorResponse(100005,"对不起，暂无该款车型的保养信息！"));
	
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread, BaseHttpRequest request,
			String responseContent, int len, INetStateListener stateReceiver) throws IOException 
	{
		
		// This overload, which receives an already read string, does no parsing and reports no
		// error, so mCarMaints stays empty.
		return null;
	}

	@Override
	public InputStream getInputStream() 
	{
		// Returns the stream passed to the last parseInputStream call, which by then has been read
		// to its end.
		return inputStream;
	}

}
