/*
 * Maps each entity class listed in the imports to a small factory that wraps an instance of that
 * class in its matching $$Parcelable type, so a caller holding only an object and its Class can
 * get a Parcelable for it. The constructor fills one HashMap, keyed by Class, with a new factory
 * for each entry, and get hands that same map out through the Repository interface. Each nested
 * factory keeps no state and only passes the object it is given to the wrapper's one-argument
 * constructor. Adding an entity needs matching edits here: both imports, a put in the constructor
 * and a factory class.
 */
package org.parceler;

import com.sohu.auto.helpernew.entity.AgentListNetworkResult;
import com.sohu.auto.helpernew.entity.AgentListNetworkResult$$Parcelable;
import com.sohu.auto.helpernew.entity.Article;
import com.sohu.auto.helpernew.entity.Article$$Parcelable;
import com.sohu.auto.helpernew.entity.Banner;
import com.sohu.auto.helpernew.entity.Banner$$Parcelable;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.Car$$Parcelable;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.City$$Parcelable;
import com.sohu.auto.helpernew.entity.FeedBack;
import com.sohu.auto.helpernew.entity.FeedBack$$Parcelable;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.NetworkError$$Parcelable;
import com.sohu.auto.helpernew.entity.OrderStatusCheck;
import com.sohu.auto.helpernew.entity.OrderStatusCheck$$Parcelable;
import com.sohu.auto.helpernew.entity.PayAgent;
import com.sohu.auto.helpernew.entity.PayAgent$$Parcelable;
import com.sohu.auto.helpernew.entity.PayBill;
import com.sohu.auto.helpernew.entity.PayBill$$Parcelable;
import com.sohu.auto.helpernew.entity.PayOrder;
import com.sohu.auto.helpernew.entity.PayOrder$$Parcelable;
import com.sohu.auto.helpernew.entity.PayViolation;
import com.sohu.auto.helpernew.entity.PayViolation$$Parcelable;
import com.sohu.auto.helpernew.entity.Promotion;
import com.sohu.auto.helpernew.entity.Promotion$$Parcelable;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.entity.Province$$Parcelable;
import com.sohu.auto.helpernew.entity.Restriction;
import com.sohu.auto.helpernew.entity.Restriction$$Parcelable;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helpernew.entity.RestrictionResult$$Parcelable;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
import com.sohu.auto.helpernew.entity.SelectedCarInfo$$Parcelable;
import com.sohu.auto.helpernew.entity.SyncCarResponse;
import com.sohu.auto.helpernew.entity.SyncCarResponse$$Parcelable;
import com.sohu.auto.helpernew.entity.ToolKitItem;
import com.sohu.auto.helpernew.entity.ToolKitItem$$Parcelable;
import com.sohu.auto.helpernew.entity.Weather;
import com.sohu.auto.helpernew.entity.Weather$$Parcelable;
import com.sohu.auto.helpernew.entity.account.Assets;
import com.sohu.auto.helpernew.entity.account.Assets$$Parcelable;
import com.sohu.auto.helpernew.entity.account.CheckIn;
import com.sohu.auto.helpernew.entity.account.CheckIn$$Parcelable;
import com.sohu.auto.helpernew.entity.account.CheckInInfo;
import com.sohu.auto.helpernew.entity.account.CheckInInfo$$Parcelable;
import com.sohu.auto.helpernew.entity.account.CheckInResult;
import com.sohu.auto.helpernew.entity.account.CheckInResult$$Parcelable;
import com.sohu.auto.helpernew.entity.account.Growth;
import com.sohu.auto.helpernew.entity.account.Growth$$Parcelable;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.HelperToken$$Parcelable;
import com.sohu.auto.helpernew.entity.account.Level;
import com.sohu.auto.helpernew.entity.account.Level$$Parcelable;
import com.sohu.auto.helpernew.entity.account.RecheckInCost;
import com.sohu.auto.helpernew.entity.account.RecheckInCost$$Parcelable;
import com.sohu.auto.helpernew.entity.account.Reward;
import com.sohu.auto.helpernew.entity.account.Reward$$Parcelable;
import com.sohu.auto.helpernew.entity.account.RewardRules;
import com.sohu.auto.helpernew.entity.account.RewardRules$$Parcelable;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.entity.account.User$$Parcelable;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.Brand$$Parcelable;
import com.sohu.auto.helpernew.entity.garage.BrandGroup;
import com.sohu.auto.helpernew.entity.garage.BrandGroup$$Parcelable;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.Model$$Parcelable;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helpernew.entity.garage.ModelGroup$$Parcelable;
import com.sohu.auto.helpernew.entity.garage.Specs;
import com.sohu.auto.helpernew.entity.garage.Specs$$Parcelable;
import com.sohu.auto.helpernew.entity.garage.YearGroup;
import com.sohu.auto.helpernew.entity.garage.YearGroup$$Parcelable;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance$$Parcelable;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceAsc$$Parcelable;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceCategory$$Parcelable;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer$$Parcelable;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerWrap;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerWrap$$Parcelable;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceSort;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceSort$$Parcelable;
import com.sohu.auto.helpernew.entity.violate.DelegationCaptcha;
import com.sohu.auto.helpernew.entity.violate.DelegationCaptcha$$Parcelable;
import com.sohu.auto.helpernew.entity.violate.LoginInfo;
import com.sohu.auto.helpernew.entity.violate.LoginInfo$$Parcelable;
import com.sohu.auto.helpernew.entity.violate.QueryExtraParams;
import com.sohu.auto.helpernew.entity.violate.QueryExtraParams$$Parcelable;
import com.sohu.auto.helpernew.entity.violate.QueryLoginInfo;
import com.sohu.auto.helpernew.entity.violate.QueryLoginInfo$$Parcelable;
import com.sohu.auto.helpernew.entity.violate.QueryParams;
import com.sohu.auto.helpernew.entity.violate.QueryParams$$Parcelable;
import com.sohu.auto.helpernew.entity.violate.Violation;
import com.sohu.auto.helpernew.entity.violate.Violation$$Parcelable;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryErrorResult;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryErrorResult$$Parcelable;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryResult;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryResult$$Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements Repository with the raw ParcelableFactory type, so the map's values carry no type
 * argument; the link between a key's class and the type its factory accepts is kept only by how
 * each put in the constructor pairs them.
 */
public class Parceler$$Parcels implements Repository<Parcels.ParcelableFactory> {

  /**
   * Keys are compared by Class equality, which for Class objects is identity, so a lookup must use
   * the exact runtime class: the Class of a subclass finds no entry here. Because the value type
   * is raw, putting a factory under the wrong class still compiles, so the compiler cannot catch a
   * mismatched pair. HashMap keeps no order, so the order of the puts below changes nothing.
   */
  private final Map<Class, Parcels.ParcelableFactory> factories = new HashMap<Class, Parcels.ParcelableFactory>();

  /**
   * Fills the map eagerly, once per repository instance, creating a new factory object for each
   * entry, so two instances of this class share no factories. If the same class were put twice,
   * HashMap would keep only the later factory; as written, each class appears as a key on exactly
   * one line below.
   */
  public Parceler$$Parcels() {
    // Model and ModelGroup are separate keys with separate factories; registering one does not
    // cover the other, because lookup matches the exact Class object, not a name prefix or a
    // related type.
    factories.put(Model.class, new ModelParcelableFactory());
    factories.put(Weather.class, new WeatherParcelableFactory());
    factories.put(BrandGroup.class, new BrandGroupParcelableFactory());
    factories.put(SyncCarResponse.class, new SyncCarResponseParcelableFactory());
    factories.put(DelegationCaptcha.class, new DelegationCaptchaParcelableFactory());
    factories.put(QueryLoginInfo.class, new QueryLoginInfoParcelableFactory());
    factories.put(PayOrder.class, new PayOrderParcelableFactory());
    factories.put(Restriction.class, new RestrictionParcelableFactory());
    factories.put(CheckInResult.class, new CheckInResultParcelableFactory());
    factories.put(SelectedCarInfo.class, new SelectedCarInfoParcelableFactory());
    factories.put(User.class, new UserParcelableFactory());
    factories.put(Level.class, new LevelParcelableFactory());
    factories.put(City.class, new CityParcelableFactory());
    factories.put(RewardRules.class, new RewardRulesParcelableFactory());
    factories.put(Banner.class, new BannerParcelableFactory());
    factories.put(Specs.class, new SpecsParcelableFactory());
    // A type with no put here has no entry, so a get on the map for it returns null rather than
    // falling back to a factory for a similarly named type such as MaintenanceSort's neighbours.
    factories.put(MaintenanceSort.class, new MaintenanceSortParcelableFactory());
    factories.put(RecheckInCost.class, new RecheckInCostParcelableFactory());
    factories.put(FeedBack.class, new FeedBackParcelableFactory());
    factories.put(YearGroup.class, new YearGroupParcelableFactory());
    factories.put(MaintenanceDealer.class, new MaintenanceDealerParcelableFactory());
    factories.put(Brand.class, new BrandParcelableFactory());
    factories.put(QueryParams.class, new QueryParamsParcelableFactory());
    factories.put(CheckInInfo.class, new CheckInInfoParcelableFactory());
    factories.put(NetworkError.class, new NetworkErrorParcelableFactory());
    factories.put(ToolKitItem.class, new ToolKitItemParcelableFactory());
    // Violation, PayViolation, ViolationQueryResult and ViolationQueryErrorResult each get their
    // own line and their own factory; none of them is reached through another's key.
    factories.put(Violation.class, new ViolationParcelableFactory());
    factories.put(Car.class, new CarParcelableFactory());
    factories.put(MaintenanceDealerWrap.class, new MaintenanceDealerWrapParcelableFactory());
    factories.put(Promotion.class, new PromotionParcelableFactory());
    factories.put(MaintenanceCategory.class, new MaintenanceCategoryParcelableFactory());
    factories.put(Assets.class, new AssetsParcelableFactory());
    // The key must be the class named by the factory's type argument: CheckIn.class goes with
    // CheckInParcelableFactory, and the raw value type would equally accept the CheckInInfo or
    // CheckInResult factory here without any compile error.
    factories.put(CheckIn.class, new CheckInParcelableFactory());
    factories.put(ViolationQueryResult.class, new ViolationQueryResultParcelableFactory());
    factories.put(PayViolation.class, new PayViolationParcelableFactory());
    factories.put(OrderStatusCheck.class, new OrderStatusCheckParcelableFactory());
    factories.put(Article.class, new ArticleParcelableFactory());
    factories.put(PayAgent.class, new PayAgentParcelableFactory());
    factories.put(ModelGroup.class, new ModelGroupParcelableFactory());
    factories.put(ViolationQueryErrorResult.class, new ViolationQueryErrorResultParcelableFactory());
    factories.put(Growth.class, new GrowthParcelableFactory());
    // Maintenance is keyed apart from MaintenanceAsc, MaintenanceSort, MaintenanceCategory,
    // MaintenanceDealer and MaintenanceDealerWrap; each of these comes from the maintenance
    // package imports and pairs with the factory named after it.
    factories.put(Maintenance.class, new MaintenanceParcelableFactory());
    factories.put(Province.class, new ProvinceParcelableFactory());
    factories.put(HelperToken.class, new HelperTokenParcelableFactory());
    factories.put(AgentListNetworkResult.class, new AgentListNetworkResultParcelableFactory());
    factories.put(PayBill.class, new PayBillParcelableFactory());
    factories.put(QueryExtraParams.class, new QueryExtraParamsParcelableFactory());
    factories.put(MaintenanceAsc.class, new MaintenanceAscParcelableFactory());
    factories.put(Reward.class, new RewardParcelableFactory());
    factories.put(LoginInfo.class, new LoginInfoParcelableFactory());
    // The last put completes the map before get can run, since get is an instance method and needs
    // a constructed object; nothing in this class adds or removes entries afterwards.
    factories.put(RestrictionResult.class, new RestrictionResultParcelableFactory());
  }

  /**
   * Satisfies Repository by exposing the registry as a plain map from Class to factory.
   */
  @Override
  public Map<Class, Parcels.ParcelableFactory> get() {
    // Returns the field itself rather than a copy, so every call yields the same HashMap and any
    // put or remove a caller makes is seen by all later calls.
    return factories;
  }

  /**
   * Static nested and final, so the factory holds no reference to the enclosing repository and has
   * no fields; one instance can serve any number of calls.
   */
  private static final class YearGroupParcelableFactory implements Parcels.ParcelableFactory<YearGroup> {
    @Override
    public YearGroup$$Parcelable buildParcelable(YearGroup input) {
      // Passes the given object straight to the wrapper's constructor with no check, so what
      // happens for any input, null included, is decided by the YearGroup$$Parcelable constructor.
      return new YearGroup$$Parcelable(input);
    }
  }

  /**
   * Declares the narrower Weather$$Parcelable return type, which Java allows for an overriding
   * method; callers reaching this factory through the map's raw interface still see only the
   * interface's return type.
   */
  private static final class WeatherParcelableFactory implements Parcels.ParcelableFactory<Weather> {
    @Override
    public Weather$$Parcelable buildParcelable(Weather input) {
      return new Weather$$Parcelable(input);
    }
  }

  /**
   * Takes exactly ViolationQueryResult as its type argument, matching the key it is filed under in
   * the constructor; ViolationQueryErrorResult objects go to the next factory instead.
   */
  private static final class ViolationQueryResultParcelableFactory implements Parcels.ParcelableFactory<ViolationQueryResult> {
    @Override
    public ViolationQueryResult$$Parcelable buildParcelable(ViolationQueryResult input) {
      return new ViolationQueryResult$$Parcelable(input);
    }
  }

  private static final class ViolationQueryErrorResultParcelableFactory implements Parcels.ParcelableFactory<ViolationQueryErrorResult> {
    @Override
    public ViolationQueryErrorResult$$Parcelable buildParcelable(ViolationQueryErrorResult input) {
      return new ViolationQueryErrorResult$$Parcelable(input);
    }
  }

  private static final class ViolationParcelableFactory implements Parcels.ParcelableFactory<Violation> {
    @Override
    public Violation$$Parcelable buildParcelable(Violation input) {
      return new Violation$$Parcelable(input);
    }
  }

  /**
   * Builds a new wrapper on every call and caches nothing, so wrapping the same User twice gives
   * two distinct User$$Parcelable objects.
   */
  private static final class UserParcelableFactory implements Parcels.ParcelableFactory<User> {
    @Override
    public User$$Parcelable buildParcelable(User input) {
      return new User$$Parcelable(input);
    }
  }

  private static final class ToolKitItemParcelableFactory implements Parcels.ParcelableFactory<ToolKitItem> {
    @Override
    public ToolKitItem$$Parcelable buildParcelable(ToolKitItem input) {
      return new ToolKitItem$$Parcelable(input);
    }
  }

  private static final class SyncCarResponseParcelableFactory implements Parcels.ParcelableFactory<SyncCarResponse> {
    @Override
    public SyncCarResponse$$Parcelable buildParcelable(SyncCarResponse input) {
      return new SyncCarResponse$$Parcelable(input);
    }
  }

  private static final class SpecsParcelableFactory implements Parcels.ParcelableFactory<Specs> {
    @Override
    public Specs$$Parcelable buildParcelable(Specs input) {
      return new Specs$$Parcelable(input);
    }
  }

  /**
   * Filed under SelectedCarInfo.class in the constructor; if the entity type is renamed, the key,
   * the type argument and the wrapper name must change together, because the raw map would not
   * flag a mismatch.
   */
  private static final class SelectedCarInfoParcelableFactory implements Parcels.ParcelableFactory<SelectedCarInfo> {
    @Override
    public SelectedCarInfo$$Parcelable buildParcelable(SelectedCarInfo input) {
      return new SelectedCarInfo$$Parcelable(input);
    }
  }

  private static final class RewardRulesParcelableFactory implements Parcels.ParcelableFactory<RewardRules> {
    @Override
    public RewardRules$$Parcelable buildParcelable(RewardRules input) {
      return new RewardRules$$Parcelable(input);
    }
  }

  private static final class RewardParcelableFactory implements Parcels.ParcelableFactory<Reward> {
    @Override
    public Reward$$Parcelable buildParcelable(Reward input) {
      return new Reward$$Parcelable(input);
    }
  }

  private static final class RestrictionResultParcelableFactory implements Parcels.ParcelableFactory<RestrictionResult> {
    @Override
    public RestrictionResult$$Parcelable buildParcelable(RestrictionResult input) {
      return new RestrictionResult$$Parcelable(input);
    }
  }

  /**
   * Restriction and RestrictionResult are two keys with two factories; this one is typed to accept
   * only Restriction.
   */
  private static final class RestrictionParcelableFactory implements Parcels.ParcelableFactory<Restriction> {
    @Override
    public Restriction$$Parcelable buildParcelable(Restriction input) {
      return new Restriction$$Parcelable(input);
    }
  }

  private static final class RecheckInCostParcelableFactory implements Parcels.ParcelableFactory<RecheckInCost> {
    @Override
    public RecheckInCost$$Parcelable buildParcelable(RecheckInCost input) {
      return new RecheckInCost$$Parcelable(input);
    }
  }

  /**
   * One of several factories for the violate package, alongside those for QueryExtraParams,
   * QueryLoginInfo, LoginInfo, DelegationCaptcha and the Violation types; each wraps only its own
   * type.
   */
  private static final class QueryParamsParcelableFactory implements Parcels.ParcelableFactory<QueryParams> {
    @Override
    public QueryParams$$Parcelable buildParcelable(QueryParams input) {
      return new QueryParams$$Parcelable(input);
    }
  }

  private static final class QueryLoginInfoParcelableFactory implements Parcels.ParcelableFactory<QueryLoginInfo> {
    @Override
    public QueryLoginInfo$$Parcelable buildParcelable(QueryLoginInfo input) {
      return new QueryLoginInfo$$Parcelable(input);
    }
  }

  private static final class QueryExtraParamsParcelableFactory implements Parcels.ParcelableFactory<QueryExtraParams> {
    @Override
    public QueryExtraParams$$Parcelable buildParcelable(QueryExtraParams input) {
      return new QueryExtraParams$$Parcelable(input);
    }
  }

  private static final class ProvinceParcelableFactory implements Parcels.ParcelableFactory<Province> {
    @Override
    public Province$$Parcelable buildParcelable(Province input) {
      return new Province$$Parcelable(input);
    }
  }

  private static final class PromotionParcelableFactory implements Parcels.ParcelableFactory<Promotion> {
    @Override
    public Promotion$$Parcelable buildParcelable(Promotion input) {
      return new Promotion$$Parcelable(input);
    }
  }

  /**
   * Holds no state between calls, so calls from several threads cannot interfere with one another
   * through the factory itself.
   */
  private static final class PayViolationParcelableFactory implements Parcels.ParcelableFactory<PayViolation> {
    @Override
    public PayViolation$$Parcelable buildParcelable(PayViolation input) {
      return new PayViolation$$Parcelable(input);
    }
  }

  private static final class PayOrderParcelableFactory implements Parcels.ParcelableFactory<PayOrder> {
    @Override
    public PayOrder$$Parcelable buildParcelable(PayOrder input) {
      return new PayOrder$$Parcelable(input);
    }
  }

  private static final class PayBillParcelableFactory implements Parcels.ParcelableFactory<PayBill> {
    @Override
    public PayBill$$Parcelable buildParcelable(PayBill input) {
      return new PayBill$$Parcelable(input);
    }
  }

  private static final class PayAgentParcelableFactory implements Parcels.ParcelableFactory<PayAgent> {
    @Override
    public PayAgent$$Parcelable buildParcelable(PayAgent input) {
      return new PayAgent$$Parcelable(input);
    }
  }

  private static final class OrderStatusCheckParcelableFactory implements Parcels.ParcelableFactory<OrderStatusCheck> {
    @Override
    public OrderStatusCheck$$Parcelable buildParcelable(OrderStatusCheck input) {
      return new OrderStatusCheck$$Parcelable(input);
    }
  }

  private static final class NetworkErrorParcelableFactory implements Parcels.ParcelableFactory<NetworkError> {
    @Override
    public NetworkError$$Parcelable buildParcelable(NetworkError input) {
      return new NetworkError$$Parcelable(input);
    }
  }

  private static final class ModelGroupParcelableFactory implements Parcels.ParcelableFactory<ModelGroup> {
    @Override
    public ModelGroup$$Parcelable buildParcelable(ModelGroup input) {
      return new ModelGroup$$Parcelable(input);
    }
  }

  /**
   * Although it is the first factory put in the constructor, it gets no priority; HashMap lookup
   * ignores insertion order.
   */
  private static final class ModelParcelableFactory implements Parcels.ParcelableFactory<Model> {
    @Override
    public Model$$Parcelable buildParcelable(Model input) {
      return new Model$$Parcelable(input);
    }
  }

  private static final class MaintenanceSortParcelableFactory implements Parcels.ParcelableFactory<MaintenanceSort> {
    @Override
    public MaintenanceSort$$Parcelable buildParcelable(MaintenanceSort input) {
      return new MaintenanceSort$$Parcelable(input);
    }
  }

  private static final class MaintenanceDealerWrapParcelableFactory implements Parcels.ParcelableFactory<MaintenanceDealerWrap> {
    @Override
    public MaintenanceDealerWrap$$Parcelable buildParcelable(MaintenanceDealerWrap input) {
      return new MaintenanceDealerWrap$$Parcelable(input);
    }
  }

  private static final class MaintenanceDealerParcelableFactory implements Parcels.ParcelableFactory<MaintenanceDealer> {
    @Override
    public MaintenanceDealer$$Parcelable buildParcelable(MaintenanceDealer input) {
      return new MaintenanceDealer$$Parcelable(input);
    }
  }

  private static final class MaintenanceCategoryParcelableFactory implements Parcels.ParcelableFactory<MaintenanceCategory> {
    @Override
    public MaintenanceCategory$$Parcelable buildParcelable(MaintenanceCategory input) {
      return new MaintenanceCategory$$Parcelable(input);
    }
  }

  private static final class MaintenanceAscParcelableFactory implements Parcels.ParcelableFactory<MaintenanceAsc> {
    @Override
    public MaintenanceAsc$$Parcelable buildParcelable(MaintenanceAsc input) {
      return new MaintenanceAsc$$Parcelable(input);
    }
  }

  private static final class MaintenanceParcelableFactory implements Parcels.ParcelableFactory<Maintenance> {
    @Override
    public Maintenance$$Parcelable buildParcelable(Maintenance input) {
      return new Maintenance$$Parcelable(input);
    }
  }

  /**
   * Wraps a LoginInfo, which is keyed separately from QueryLoginInfo; a QueryLoginInfo object is
   * looked up under its own class and reaches its own factory.
   */
  private static final class LoginInfoParcelableFactory implements Parcels.ParcelableFactory<LoginInfo> {
    @Override
    public LoginInfo$$Parcelable buildParcelable(LoginInfo input) {
      return new LoginInfo$$Parcelable(input);
    }
  }

  private static final class LevelParcelableFactory implements Parcels.ParcelableFactory<Level> {
    @Override
    public Level$$Parcelable buildParcelable(Level input) {
      return new Level$$Parcelable(input);
    }
  }

  private static final class HelperTokenParcelableFactory implements Parcels.ParcelableFactory<HelperToken> {
    @Override
    public HelperToken$$Parcelable buildParcelable(HelperToken input) {
      return new HelperToken$$Parcelable(input);
    }
  }

  private static final class GrowthParcelableFactory implements Parcels.ParcelableFactory<Growth> {
    @Override
    public Growth$$Parcelable buildParcelable(Growth input) {
      return new Growth$$Parcelable(input);
    }
  }

  private static final class FeedBackParcelableFactory implements Parcels.ParcelableFactory<FeedBack> {
    @Override
    public FeedBack$$Parcelable buildParcelable(FeedBack input) {
      return new FeedBack$$Parcelable(input);
    }
  }

  /**
   * Like every factory here, it makes one constructor call and returns that result directly, so
   * any exception the DelegationCaptcha$$Parcelable constructor throws reaches the caller
   * unchanged.
   */
  private static final class DelegationCaptchaParcelableFactory implements Parcels.ParcelableFactory<DelegationCaptcha> {
    @Override
    public DelegationCaptcha$$Parcelable buildParcelable(DelegationCaptcha input) {
      return new DelegationCaptcha$$Parcelable(input);
    }
  }

  private static final class CityParcelableFactory implements Parcels.ParcelableFactory<City> {
    @Override
    public City$$Parcelable buildParcelable(City input) {
      return new City$$Parcelable(input);
    }
  }

  private static final class CheckInResultParcelableFactory implements Parcels.ParcelableFactory<CheckInResult> {
    @Override
    public CheckInResult$$Parcelable buildParcelable(CheckInResult input) {
      return new CheckInResult$$Parcelable(input);
    }
  }

  private static final class CheckInInfoParcelableFactory implements Parcels.ParcelableFactory<CheckInInfo> {
    @Override
    public CheckInInfo$$Parcelable buildParcelable(CheckInInfo input) {
      return new CheckInInfo$$Parcelable(input);
    }
  }

  private static final class CheckInParcelableFactory implements Parcels.ParcelableFactory<CheckIn> {
    @Override
    public CheckIn$$Parcelable buildParcelable(CheckIn input) {
      return new CheckIn$$Parcelable(input);
    }
  }

  /**
   * Car is a key on its own; SelectedCarInfo and SyncCarResponse, though similar in name, are
   * registered and wrapped separately.
   */
  private static final class CarParcelableFactory implements Parcels.ParcelableFactory<Car> {
    @Override
    public Car$$Parcelable buildParcelable(Car input) {
      return new Car$$Parcelable(input);
    }
  }

  /**
   * BrandGroup and Brand are distinct keys, so wrapping a BrandGroup never uses the Brand factory
   * below, whatever the BrandGroup holds.
   */
  private static final class BrandGroupParcelableFactory implements Parcels.ParcelableFactory<BrandGroup> {
    @Override
    public BrandGroup$$Parcelable buildParcelable(BrandGroup input) {
      return new BrandGroup$$Parcelable(input);
    }
  }

  private static final class BrandParcelableFactory implements Parcels.ParcelableFactory<Brand> {
    @Override
    public Brand$$Parcelable buildParcelable(Brand input) {
      return new Brand$$Parcelable(input);
    }
  }

  private static final class BannerParcelableFactory implements Parcels.ParcelableFactory<Banner> {
    @Override
    public Banner$$Parcelable buildParcelable(Banner input) {
      return new Banner$$Parcelable(input);
    }
  }

  private static final class AssetsParcelableFactory implements Parcels.ParcelableFactory<Assets> {
    @Override
    public Assets$$Parcelable buildParcelable(Assets input) {
      return new Assets$$Parcelable(input);
    }
  }

  private static final class ArticleParcelableFactory implements Parcels.ParcelableFactory<Article> {
    @Override
    public Article$$Parcelable buildParcelable(Article input) {
      return new Article$$Parcelable(input);
    }
  }

  /**
   * The final factory in the class; the puts in the constructor refer to these classes by name, so
   * removing a factory also requires removing its put, or the constructor fails to compile.
   */
  private static final class AgentListNetworkResultParcelableFactory implements Parcels.ParcelableFactory<AgentListNetworkResult> {
    @Override
    public AgentListNetworkResult$$Parcelable buildParcelable(AgentListNetworkResult input) {
      // Returns the AgentListNetworkResult$$Parcelable built around input; like every factory in
      // this class it neither reads nor changes the repository's map.
      return new AgentListNetworkResult$$Parcelable(input);
    }
  }

}
